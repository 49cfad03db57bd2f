/*
 * Reads and overwrites the used_tiem value of t_task_detail for one task_id and uid pair, through
 * the shared TaskDatabaseHelper.
 */
package com.velvora.easywordlib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TaskDetailDao {

	private TaskDatabaseHelper helper;
	private SQLiteDatabase database;

	public TaskDetailDao(Context context) {
		helper = TaskDatabaseHelper.getInstance(context);
	}

	public long getUsedTime(String uid, String task_id) {
		long time = 0;

		database = helper.getReadableDatabase();
		if (database != null) {
			Cursor cursor = database.query("t_task_detail", null,
					"task_id=? and uid=?", new String[] { task_id, uid },
					null, null, null);
			// Only the first matching row is read; with no row, the result stays 0.
			if (cursor.moveToNext()) {
				time = cursor.getLong(cursor.getColumnIndex("used_tiem"));
			}
			cursor.close();
		}
		return time;
	}

	public int updateUsedTime(String uid, String task_id, long mPracUseTime) {

		database = helper.getReadableDatabase();
		if (database == null) {
			return -1;
		}
		
		ContentValues values = new ContentValues();
		values.put("used_tiem", mPracUseTime);
		// Returns the number of rows changed: 0 when no row matches, since nothing is inserted,
		// and -1 above when no database is available.
		int idx = database.update("t_task_detail", values, "task_id=? and uid=?",
				new String[] { task_id, uid });
		return idx;
	}

}
