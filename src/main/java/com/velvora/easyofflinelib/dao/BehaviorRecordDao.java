/*
 * Keeps a queue of user behavior events in the t_behavior table of the database opened by
 * OfflineDbHelper. insertRecord appends one event. queryRecords reads a batch of up to 20 rows and
 * also returns the _id of the last row read as "maxID". That is a String, so a caller can pass it
 * to deleteRecordsUpTo, which removes every row whose _id is at most that value. Each method is
 * synchronized on the DAO object and reassigns the shared db field before use.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.helper.OfflineDbHelper;
import com.velvora.db.bean.BehaviorBean;
import com.velvora.easyofflinelib.service.LocalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorRecordDao
{

	private SQLiteDatabase db;

	/**
	 * Static, so every instance shares the helper that the most recent constructor call obtained.
	 */
	private static OfflineDbHelper dbHelper;

	public BehaviorRecordDao(Context context)
	{
		super();
		dbHelper = OfflineDbHelper.getInstance(context);
	}

	public synchronized void insertRecord(BehaviorBean record)
	{
		if (record != null)
		{
			try
			{
				db = dbHelper.getWritableDatabase();
				// The insert runs in a transaction that commits only if setTransactionSuccessful
				// is reached; an exception is logged, and endTransaction then rolls the insert
				// back.
				db.beginTransaction();
				StringBuilder sb = new StringBuilder();
				sb.append("insert into ").append("t_behavior").append(" (");
				sb.append("event_code").append(", ");
				sb.append("parameters").append(", ");
				sb.append("uid").append(", ");
				sb.append("happen_time").append(") values (?,?,?,?)");

				db.execSQL(sb.toString(), new Object[] {record.event_code, record.parameters, record.uid, record.happen_time});
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				DebugLog.logException(e);
			}
			finally
			{
				db.endTransaction();
			}
		}
	}

	public synchronized Map<String, Object> queryRecords(Context context)
	{
		db = dbHelper.getReadableDatabase();
		// 查询数据库
		Cursor cursor = db.query("t_behavior", null, null, null, null, null, null, "20");
		Map<String, Object> map = null;
		if (cursor != null)
		{

			// An empty table yields an empty map with no "maxID" or "behaviorRecord" keys, not a
			// null result.
			map = new HashMap<String, Object>();
			if (cursor.moveToFirst())
			{
				List<LocalData.BehaviorRecordEntity> recordList = new ArrayList<LocalData.BehaviorRecordEntity>();
				String maxID;

				do
				{
					LocalData.BehaviorRecordEntity recordData = new LocalData.BehaviorRecordEntity();
					// Overwritten on each row, so after the loop it holds the _id of the last row
					// the cursor returned.
					maxID = cursor.getString(cursor.getColumnIndex("_id"));
					recordData.uid = cursor.getString(cursor.getColumnIndex("uid"));
					recordData.event_code = cursor.getString(cursor.getColumnIndex("event_code"));
                    // The stored parameters text is parsed back into a fastjson JSONObject for the
                    // entity.
                    recordData.parameters = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("parameters")));
					recordData.happen_time = cursor.getString(cursor.getColumnIndex("happen_time"));

					recordList.add(recordData);

				}
				while (cursor.moveToNext());

				map.put("maxID",maxID);
				map.put("behaviorRecord",recordList);
			}
		}
		cursor.close();
		return map;
	}

	public synchronized void deleteRecordsUpTo(String maxID)
	{
		db = dbHelper.getWritableDatabase();
		//删除_id不大于maxID的数据
		db.delete("t_behavior", "_id <= ?", new String[]{maxID});
		DebugLog.logInfo("删除数据<="+maxID);
	}
}
