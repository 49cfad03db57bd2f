/*
 * Records and checks which ad ids the current user has clicked, in the user click table. Each row
 * is keyed by the user id that UserInfo holds at call time.
 */
package com.velvora.adlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.adlib.dbhelper.AppDataBaseHelper;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.LogUtils;

public class UserClickAdDao {
	private SQLiteDatabase db;
	private static AppDataBaseHelper dbHelper;
	private Context mContext;
	
	public UserClickAdDao(Context context) {
		dbHelper = AppDataBaseHelper.getInstance(context);
		mContext = context;
	}
	
	public synchronized void insert(String ad_id){
		db = dbHelper.getWritableDatabase();
		String sql = "insert into " + AppDataBaseHelper.USERCLICKINFO+" (ad_id,user_id) "
				+ " values(?,?)";  
		db.execSQL(sql, new Object[]{ad_id,UserInfo.getInstance(mContext).userId });
		db.close();
	}
	
	public synchronized boolean query(String ad_id){
		boolean is_click = false;
		db = dbHelper.getReadableDatabase();
		String sql = "select ad_id from " + AppDataBaseHelper.USERCLICKINFO + " where ad_id = ?"
				+ " and user_id = " + UserInfo.getInstance(mContext).userId;
		// Any query exception is logged and reported as not clicked; unlike insert, this method
		// leaves the database open.
		try {
			Cursor cursor = db.rawQuery(sql, new String[]{ad_id});
			// One or more matching rows for this ad and user means clicked.
			if(cursor.getCount() > 0){
				is_click = true;
			}
			cursor.close();
			
		} catch (Exception e) {
			LogUtils.d("db exception");
		}
		return is_click;
	}
}
