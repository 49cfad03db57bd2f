/*
 * Stores behavior events in the t_behavior SQLite table and reads them back in batches, using one
 * database helper for all calls. insert adds one row per BehaviorBean inside a transaction. select
 * reads up to 20 rows into LocalData.BehaviorRecordEntity objects and also returns maxID, the _id
 * of the last row read. delete then removes every row with an _id up to a given value, and
 * claerData empties the table.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.LogUtils;
import com.velvora.easyofflinelib.helper.OfflineDbHelper;
import com.velvora.db.bean.BehaviorBean;
import com.velvora.easyofflinelib.service.LocalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorDao {

	private SQLiteDatabase db;
	/**
	 * Static, so all instances share it, and each constructor replaces it with the instance from
	 * OfflineDbHelper.getInstance.
	 */
	private static OfflineDbHelper dbHelper;

	public BehaviorDao(Context context) {

		dbHelper = OfflineDbHelper.getInstance(context);
	}

	/**
	 * 清除行为记录表的数据
	 */

	public synchronized void claerData() {
		db = dbHelper.getWritableDatabase();

		if (db != null) {
			String sql = "delete from " + "t_behavior"; // 清空t_behavior表

			// Removes every row but keeps the table itself.
			db.execSQL(sql);
		}
	}

	
	public synchronized void insert(BehaviorBean behaviorBean) {
		if (behaviorBean != null) {
			// Makes sure finally only ends a transaction that began; if getWritableDatabase or
			// beginTransaction throws, endTransaction is skipped.
			boolean transactionStarted = false;
			try {

				db = dbHelper.getWritableDatabase();

				db.beginTransaction();
				transactionStarted = true;

				StringBuilder sb = new StringBuilder();

				sb.append("insert into ").append("t_behavior").append(" (");

				sb.append("event_code").append(", ");
				sb.append("parameters").append(", ");
				sb.append("uid").append(", ");
				sb.append("happen_time");

				sb.append(") values (?,?,?,?)");

				// The four values are bound in the same order as the column list, so the bean's
				// strings never need quoting in the SQL text.
				db.execSQL(
						sb.toString(),
						new Object[] { behaviorBean.event_code,behaviorBean.parameters, 
								behaviorBean.uid,behaviorBean.happen_time});

				// Skipped if execSQL throws, so endTransaction rolls the insert back; the
				// exception is only logged, so the caller cannot tell the row was lost.
				db.setTransactionSuccessful();

			} catch (Exception e) {

				LogUtils.exception(e);

			} finally {
				if (transactionStarted) {
					db.endTransaction();
				}

			}

		}

	}

	/**
	 * 最多20条"行为信息"(t_behavior)
	 * 
	 * @return Map<String, Object>
	 */
	public synchronized Map<String, Object> select(Context ctx) {
		db = dbHelper.getReadableDatabase();

		// With no ordering clause and a limit of "20", this returns at most 20 rows in whatever
		// order SQLite yields them.
		Cursor behavior_cursor = db.query(
				"t_behavior", // 表名
				null, // 查询的列
				null, // where
				null,// where后对应的参数
				null,// 分组
				null,// 分组后的过滤条件
				null,// 排序
				"20");// 分页

		Map<String, Object> dataMap = null;
		if (null != behavior_cursor) {
			// An empty table gives an empty map with neither key present.
			dataMap = new HashMap<String, Object>();
			if (behavior_cursor.moveToFirst()) {

				String maxID;

				List<LocalData.BehaviorRecordEntity> behavior_record = new ArrayList<LocalData.BehaviorRecordEntity>();
				do {
					LocalData.BehaviorRecordEntity behaviorRecordEntity = new LocalData.BehaviorRecordEntity();
					// Overwritten on every row, so it ends as the _id of the last row read; for
					// rows with _id 5, 6 and 7 it becomes "7".
					maxID = behavior_cursor.getString(behavior_cursor
							.getColumnIndex("_id"));
					behaviorRecordEntity.uid = behavior_cursor
							.getString(behavior_cursor.getColumnIndex("uid"));
					behaviorRecordEntity.event_code = behavior_cursor
							.getString(behavior_cursor
									.getColumnIndex("event_code"));
					behaviorRecordEntity.parameters = JSONObject
							.parseObject(behavior_cursor
									.getString(behavior_cursor
											.getColumnIndex("parameters")));
					behaviorRecordEntity.happen_time = behavior_cursor
							.getString(behavior_cursor
									.getColumnIndex("happen_time"));
					behavior_record.add(behaviorRecordEntity);
				} while (behavior_cursor.moveToNext());

				dataMap.put("maxID", maxID);
				dataMap.put("behaviorRecord", behavior_record);

			}
		}

		behavior_cursor.close();
		return dataMap;

	}

	/*
	 * 删除_id不大于id的数据
	 */
	public synchronized void delete(String id) {
		db = dbHelper.getWritableDatabase();
		// For example, with id "7" every row whose _id is 7 or lower is deleted.
		String where = "_id <= ?";
		String[] whereValue = { id };
		db.delete("t_behavior", where, whereValue);
		LogUtils.i("删除数据<=" + id);
	}
}
