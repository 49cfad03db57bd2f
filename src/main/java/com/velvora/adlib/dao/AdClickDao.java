/*
 * Stores ad click records in the click table of the shared ad database, and reads, counts, trims
 * or clears them. Each method takes the shared helper's database, runs one SQL statement and
 * closes it again. queryList is the exception: it leaves the database open so the returned cursor
 * stays usable until the caller calls closeDb. Methods are synchronized per instance, and every
 * call reassigns the db field.
 */
package com.velvora.adlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.adlib.dbhelper.AppDataBaseHelper;
import com.velvora.adlib.model.AdClickInfo;

public class AdClickDao {
	private SQLiteDatabase db;
	/**
	 * Static but reassigned by each constructor call; getInstance hands back the same helper once
	 * it exists, so all instances share it.
	 */
	private static AppDataBaseHelper dbHelper; // 作为一个单例
												// 不需要每个线程都需要一个连接

	public AdClickDao(Context context) {
		dbHelper = AppDataBaseHelper.getInstance(context);
	}

	/**
	 * 查询一条广告不全信息
	 * 
	 * @param ad_id
	 *            根据广告ID进行查询
	 */
	public synchronized AdClickInfo query(String ad_id) {
		db = dbHelper.getReadableDatabase();
		AdClickInfo adClickInfo = new AdClickInfo();
		String sql = "select * from " + AppDataBaseHelper.ADCLICKINFO + " where ad_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ad_id)});
		// With several rows for one ad_id, each row overwrites the last, so the final row's values
		// win; with no match, an empty object with null fields is returned.
		while (cursor.moveToNext()) { // 游标后移 所以必须要while循环
			// Column 0 is _id, so the fields come from columns 1 to 5 in table order.
			adClickInfo.ad_id = cursor.getString(1);
			adClickInfo.page = cursor.getString(2);
			adClickInfo.position = cursor.getString(3);
			adClickInfo.click_time = cursor.getString(4);
			adClickInfo.user_id = cursor.getString(5);

		}
		cursor.close();
		db.close();
		return adClickInfo;
	}

	/**
	 * 删除所有数据
	 */
	public synchronized void claerData() {
		db = dbHelper.getWritableDatabase();
		String sql = "delete from " + AppDataBaseHelper.ADCLICKINFO;
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * 删除数据库中前几行
	 */
	public synchronized void deleteData(int rowNum) {
		db = dbHelper.getWritableDatabase();
		// Removes the rowNum rows with the smallest _id, the oldest inserts; for example, rowNum 3
		// with ids 4, 5, 9 and 12 deletes 4, 5 and 9.
		String sql = "delete from " + AppDataBaseHelper.ADCLICKINFO + " where _id in (select _id from " + AppDataBaseHelper.ADCLICKINFO + " order by _id limit 0," + rowNum + ")";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 得到当前表中总行数
	 */
	public synchronized int getRowCount() {
		db = dbHelper.getReadableDatabase();
		String sql = "select * from " + AppDataBaseHelper.ADCLICKINFO;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * 查询所有广告点击信息，数据库由调用方通过closeDb关闭
	 * @return Cursor
	 */
	public synchronized Cursor queryList() {
		db = dbHelper.getReadableDatabase();
		String sql = "select * from " + AppDataBaseHelper.ADCLICKINFO;
		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}

	/**
	 * 关闭数据库
	 */
	public synchronized void closeDb(){
		// Closes whichever database the last call opened; it throws if no other method has run
		// yet, because db is still null.
		db.close();
	}
	
	/**
	 * 删除单个广告信息
	 * @param ad_id 传入的id进行删除
	 */
	public synchronized void delete(String ad_id) {
		db = dbHelper.getWritableDatabase();
		String sql = "delete from " + AppDataBaseHelper.ADCLICKINFO + " where ad_id = ?";
		db.execSQL(sql, new Object[]{ad_id});
		db.close();
	}
	/**
	 * 保存广告信息
	 * @param adClickInfo
	 */
	public synchronized void insert(AdClickInfo adClickInfo) {
		db = dbHelper.getWritableDatabase();
		String sql = "insert into "+ AppDataBaseHelper.ADCLICKINFO+" "
				+ "(ad_id,page,position,click_time,user_id) values(?,?,?,?,?)";
		db.execSQL(sql, new Object[]{adClickInfo.ad_id, adClickInfo.page, adClickInfo.position, adClickInfo.click_time,adClickInfo.user_id});
		db.close();
	}	
}
