/*
 * Opens one SQLite database with four tables: per-user word mastery, word entries, common senses
 * and detailed senses. onCreate creates all of them with IF NOT EXISTS. Callers share one helper
 * from getInstance, and SQLiteOpenHelper calls onCreate the first time the file is opened.
 * upgradeTables rebuilds a single table inside a transaction: it renames the table, reruns
 * onCreate to make a fresh empty copy, and copies rows across using the column names that
 * getColumnNames reports for that fresh copy.
 */
package com.velvora.easyofflinelib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyNewWordDbHelper extends SQLiteOpenHelper {

	/**
	 * Shared by all callers and never cleared, so the helper is built from the Context passed on
	 * the first getInstance call and later Contexts are ignored.
	 */
	private static MyNewWordDbHelper dbOpenHelper = null;

	private static final String DB_NAME = "my_new_words.db"; // 数据库的名字
	private static final int DB_VERSION = 1; // 数据库版本
	public static final String MY_NEW_WORDS = "my_new_words";// 用户掌握单词情况
	public static final String E_VOCABULARY = "e_vocabulary";// 词条表
	public static final String E_WORD_INSTANCE = "e_word_instance";//单词常用词义
	public static final String E_WORD_MEANING = "e_word_meaning";//单词详细词义

	// 单例模式
	private MyNewWordDbHelper(Context context) {
		// The null cursor factory selects the default cursor, and SQLiteOpenHelper compares
		// DB_VERSION with the version stored in the file to choose between onCreate and onUpgrade.
		super(context, DB_NAME, null, DB_VERSION);
	}

	// 使用单例模式获取数据库操作实例
	public static synchronized MyNewWordDbHelper getInstance(Context context) {
		if (dbOpenHelper == null) {
			dbOpenHelper = new MyNewWordDbHelper(context);
			return dbOpenHelper;
		} else {
			return dbOpenHelper;
		}
	}

	// 第一次使用时建表
	public void onCreate(SQLiteDatabase db) {
		StringBuilder stringBuffer;
		
		System.out.println("创建了！！！！");
		
		stringBuffer = new StringBuilder();
		// The composite key (uid, vocabulary_id) allows one row per user per word, so a plain
		// insert of the same pair twice fails. create_time has no default and must always be
		// supplied, while update_time fills itself in on insert only.
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(MY_NEW_WORDS).append("( ").append(" uid  INTEGER NOT NULL, ").append(" vocabulary_id  INTEGER NOT NULL, ").append(" create_time  TIMESTAMP NOT NULL, ").append(" update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, ")
				.append(" right_count  INTEGER NOT NULL DEFAULT 0, ").append(" wrong_count  INTEGER NOT NULL DEFAULT 0, ").append(" is_local  INTEGER NOT NULL DEFAULT 0, ").append(" temp1  TEXT, ").append(" temp2  TEXT, ").append(" PRIMARY KEY(uid,vocabulary_id) ").append(" ); ");
		db.execSQL(stringBuffer.toString());
		
		stringBuffer = new StringBuilder();
		// AUTOINCREMENT keeps ids of deleted rows from being reused. The other tables refer to
		// this _id through vocabulary_id by value only, since no foreign key is declared.
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(E_VOCABULARY).append("( ").append(" _id  INTEGER PRIMARY KEY AUTOINCREMENT, ").append(" word  TEXT NOT NULL, ").append(" phonetic  TEXT, ").append(" en_phonetic  TEXT, ").append(" create_time  DATE NOT NULL, ").append(" update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ").append(" ); ");
		db.execSQL(stringBuffer.toString());
		
		stringBuffer = new StringBuilder();
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(E_WORD_INSTANCE).append("( ").append(" _id  INTEGER PRIMARY KEY AUTOINCREMENT, ").append(" vocabulary_id  INTEGER NOT NULL, ").append(" origin  TEXT NOT NULL, ").append(" translation  TEXT NOT NULL, ").append(" create_time  DATE NOT NULL, ").append(" update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, ").append(" temp1  TEXT, ").append(" temp2  TEXT ").append(" ); ");
		db.execSQL(stringBuffer.toString());
		
		stringBuffer = new StringBuilder();
		// Same shape as the instance table, except that it holds a part of speech and a text. Many
		// rows may share one vocabulary_id.
		stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(E_WORD_MEANING).append("( ").append(" _id  INTEGER PRIMARY KEY AUTOINCREMENT, ").append(" vocabulary_id  INTEGER NOT NULL, ").append(" pos  TEXT NOT NULL, ").append(" text  TEXT NOT NULL, ").append(" create_time  DATE NOT NULL, ").append(" update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, ").append(" temp1  TEXT, ").append(" temp2  TEXT ").append(" ); ");
		db.execSQL(stringBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Renames the given table, recreates the schema and copies data back
	 * from the renamed temporary table.
	 * 
	 * @param table
	 *            the name of the table to upgrade
	 */
	protected void upgradeTables(SQLiteDatabase db, String table) {
		try {
			// Every step up to setTransactionSuccessful runs in one transaction. If any step
			// throws, the endTransaction in finally rolls back, so the original table keeps its
			// name and data.
			db.beginTransaction();

			// rename the old table
			String tempTableName = table + "_temp";
			String oldTableName = table;
			String sql = "ALTER TABLE " + oldTableName + " RENAME TO "
					+ tempTableName;
			// This frees the original name, so the onCreate below builds an empty table under it.
			// The other tables still exist and are skipped by IF NOT EXISTS.
			db.execSQL(sql);

			// create the new table
			onCreate(db);

			// transfer data from old table
			String[] columns = getColumnNames(db, table);
			StringBuilder columnList = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					columnList.append(",");
				}
				columnList.append(columns[i]);
			}
			// Example: columns uid, vocabulary_id and create_time give INSERT INTO my_new_words
			// (uid,vocabulary_id,create_time)  SELECT uid,vocabulary_id,create_time FROM
			// my_new_words_temp.
			sql = "INSERT INTO " + oldTableName + " (" + columnList
					+ ")  SELECT " + columnList + " FROM " + tempTableName;
			db.execSQL(sql);

			// drop the old table
			sql = "DROP TABLE IF EXISTS " + tempTableName;
			db.execSQL(sql);

			db.setTransactionSuccessful();
		} catch (SQLException sqlex) {
			// Failures are only printed, so the caller gets no signal that the rebuild was rolled
			// back.
			sqlex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the column names of the given table, or null if they can't be
	 * read.
	 * 
	 * @param tableName
	 *            the name of the table
	 */
	protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columns = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (cursor != null) {
				int nameIndex = cursor.getColumnIndex("name");
				if (-1 != nameIndex) {
					// The array is sized from the row count. For a table that doesn't exist,
					// moveToFirst fails on the empty cursor, the loop is skipped and an empty
					// array comes back. Null is returned only when the query throws or has no
					// "name" column.
					columns = new String[cursor.getCount()];

					int pos = 0;
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						columns[pos++] = cursor.getString(nameIndex);
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return columns;
	}
}
