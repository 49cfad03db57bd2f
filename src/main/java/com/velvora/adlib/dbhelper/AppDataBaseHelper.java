/*
 * Creates and versions the ad SQLite database, which holds three tables: ad info, ad click records
 * and per-user clicked ad ids. One helper instance is created lazily and shared by the DAOs
 * through getInstance. onCreate builds all three tables with IF NOT EXISTS, so it can run again
 * against an existing database. upgradeTables rebuilds one table inside a transaction: it renames
 * the table, reruns onCreate, copies across the columns that getColumnNames lists, then drops the
 * renamed copy.
 */
package com.velvora.adlib.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper {
	/** 数据库的版本 */
	private static final int DB_VERSION = 1;
	/** 数据库的名称 */
	private static final String DB_NAME = "toelfzj_ad.db";
	/** ad_info表名 */
	public static final String ADINFO = "ad_info";
	/** 广告数据库表 */
	public static final String ADCLICKINFO = "ad_click_info";
	/** 用户点过的广告ID */
	public static final String USERCLICKINFO = "user_click_info";
	/** Instance */
	private static AppDataBaseHelper dbOpenHelper = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private AppDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 获得数据库单例
	 * 
	 * @param context
	 * @return AppDataBaseHelper
	 */
	public static synchronized AppDataBaseHelper getInstance(Context context) {
		// The first caller's context is kept for the rest of the process; contexts passed later
		// are ignored.
		if (dbOpenHelper == null) {
			dbOpenHelper = new AppDataBaseHelper(context);
		}
		return dbOpenHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("创建了！！！！");
		//创建导量图表
		String sql_ad_info = "CREATE TABLE IF NOT EXISTS " + ADINFO + " ("
				+ " _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " ad_id  VARCHAR(20)," 
				+ " title  VARCHAR(50),"
				+ " page_code  VARCHAR(30),"
				+ " position_code  VARCHAR(20),"
				+ " start_time  VARCHAR(20),"
				+ " end_time  VARCHAR(20),"
				+ " display_duration  VARCHAR(20),"
				+ " jump_url  VARCHAR(50),"
				+ " jump_page  VARCHAR(50),"
				+ " jump_params  VARCHAR(50),"
				+ " image_url  VARCHAR(50),"
				+ " temp1  VARCHAR(30),"
				+ " temp2  VARCHAR(30)); ";
		//点击事件图表
		String sql_ad_click_info = "CREATE TABLE IF NOT EXISTS " + ADCLICKINFO + " ("
							+ " _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ " ad_id  VARCHAR(20)," 
							+ " page  VARCHAR(50),"
							+ " position  VARCHAR(30),"
							+ " click_time  VARCHAR(20),"
							+ " user_id  VARCHAR(20),"
							+ " temp1  VARCHAR(30),"
							+ " temp2  VARCHAR(30)); ";
		//用户点过的广告ID
		String sql_user_click_info = "CREATE TABLE IF NOT EXISTS " + USERCLICKINFO + " ("
					+ " _id  INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " ad_id  VARCHAR(20)," 
					+ " user_id  VARCHAR(20),"
					+ " temp1  VARCHAR(30),"
					+ " temp2  VARCHAR(30)); ";
		
		// IF NOT EXISTS lets upgradeTables call this again after a rename without failing on the
		// two tables it left untouched.
		db.execSQL(sql_ad_info);
		db.execSQL(sql_ad_click_info);
		db.execSQL(sql_user_click_info);
	}

	/**
	 * Empty while DB_VERSION is 1, so an existing database is never altered here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 功能：数据库更新方法
	 * 
	 * @param db
	 * @param tableName
	 */
	protected void upgradeTables(SQLiteDatabase db, String tableName) {
		try {
			db.beginTransaction();
			String tempTableName = tableName + "_temp";
			// change tableName to tempTableName
			String sql_rename = "ALTER TABLE " + tableName + " RENAME TO "
					+ tempTableName;
			db.execSQL(sql_rename);
			// create new table by tableName
			this.onCreate(db);
			// Column names come from the freshly created table, so if the renamed copy lacks any
			// of them the INSERT fails and the transaction rolls back.
			String[] columns = getColumnNames(db, tableName);
			// insert datas into new table from temp table
			String sql_insert = sql_rename;
			String columnList = "";
			// Joins the names with commas, e.g. "_id, ad_id, user_id".
			for (int i = 0; i < columns.length; i++) {
				columnList += (i == 0 ? "" : ", ") + columns[i];
			}
			sql_insert = "INSERT INTO "
					+ tableName
					+ " ("
					+ columnList
					+ ")  SELECT "
					+ columnList
					+ " FROM "
					+ tempTableName;
			db.execSQL(sql_insert);

			// delete table which copy from old table
			String sql_delete = "DROP TABLE IF EXISTS " + tempTableName;
			db.execSQL(sql_delete);
			// Without this mark, endTransaction rolls every step back, including the rename, so
			// any failure leaves the original table as it was.
			db.setTransactionSuccessful(); // all table success,set the affair
											// yes
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // end the transaction
		}
	}

	/**
	 * 获得所有字段列表
	 * 
	 * @param db
	 * @param tableName
	 * @return String[]
	 */
	protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnName = null;
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (null == cursor) {
				return columnName;
			} else {
				int nameColumn = cursor.getColumnIndex("name");
				if (-1 != nameColumn) {
					int index = 0;
					// Sized by the row count so each column gets one slot; if there is no name
					// field the method returns null, and upgradeTables then fails inside its try.
					columnName = new String[cursor.getCount()];
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						columnName[index] = cursor.getString(nameColumn);
						index++;
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return columnName;
	}
}
