/*
 * Reads a user's task detail from t_task_detail in the shared TaskDatabaseHelper database and
 * updates the time spent on it. getTaskDetail copies the matching row into a TaskDetails, calls
 * getWguids for a second query on the same uid and task_id, and passes that text to
 * parseWordIdList to get a list. No method here closes the database it gets from the helper.
 */
package com.velvora.module_tasksystem.audio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.TaskDetails;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailDao {

	private TaskDatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public TaskDetailDao(Context context) {

		this.dbHelper = TaskDatabaseHelper.getInstance(context);
	}

	/**
	 * 获取TaskDetail
	 * 
	 * @param userid
	 * @param task_id
	 * @return
	 */
	public TaskDetails getTaskDetail(String userid, String task_id) {
		TaskDetails detail = new TaskDetails();
		db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("t_task_detail",
					null, "task_id=? and uid=?",
					new String[] { task_id, userid }, null, null, null);
			// If several rows match, each overwrites the fields and the last one wins. If none
			// match, the defaults of a new TaskDetails come back. question_set_desc is parsed from
			// JSON text into an object on each row.
			while (c.moveToNext()) {
				detail.task_id = c.getString(c
						.getColumnIndex("task_id"));
				detail.task_type = c.getString(c
						.getColumnIndex("task_type"));
				detail.uid = c.getString(c
						.getColumnIndex("uid"));
				detail.question_set_id = c
						.getString(c
								.getColumnIndex("question_set_id"));
				detail.target_right_question_num = c.getInt(c
						.getColumnIndex("target_right_question_num"));
				detail.question_set_desc = JSONObject
						.parseObject(c
								.getString(c
										.getColumnIndex("question_set_desc")));
				detail.wguids = parseWordIdList(getWguids(userid, task_id));
				detail.need_new_word = c.getString(c
						.getColumnIndex("need_new_word"));
			}
			DebugLog.logDebug(detail.toString());
			DebugLog.logDebug("taskID:" + task_id);
			c.close();
		}
		return detail;
	}

	/**
	 * Returns the number of rows updated, so 0 means no detail row exists for that user and task,
	 * and -1 only when the helper gives no database. The time is written to the used_tiem column.
	 */
	public int updateUsedTime(String userid, String task_id, long time) {
		int result = 1;
		db = dbHelper.getReadableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("used_tiem", time);
			result = db.update("t_task_detail",
					values, "task_id=? and uid=?", new String[] {
							task_id, userid });
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * 获取单词uids列表
	 * 
	 * @param userid
	 * @param task_id
	 * @return
	 */
	public synchronized String getWguids(String userid, String task_id) {
		db = dbHelper.getReadableDatabase();
		// Stays empty when no row matches. parseWordIdList turns an empty or null result into an
		// empty list either way.
		String wguids = "";
		String sql = "select wguids from t_task_detail where uid = ? and task_id = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(userid), String.valueOf(task_id) });
		while (c.moveToNext()) {
			wguids = c.getString(0);
		}
		c.close();
		return wguids;
	}
	
	/**
	 * 将单词ID转化为list格式
	 * 
	 * @param strJson
	 * @return
	 */
	public static List<String> parseWordIdList(String strJson) {
		// Null input gives an empty list. Text that is not a JSON array is logged and also gives
		// an empty list. For example, ["a","b"] gives two entries, and [1,2] gives "1" and "2"
		// through getString.
		List<String> wguidsList = new ArrayList<String>();
		if (strJson != null) {
			try {
				JSONArray array = JSON.parseArray(strJson);
				if (array != null) {
					for (int i = 0; i < array.size(); i++) {
						wguidsList.add(array.getString(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.logError("单词id的list字段不是有效的json数组格式");
			}
		}
		return wguidsList;
	}

}
