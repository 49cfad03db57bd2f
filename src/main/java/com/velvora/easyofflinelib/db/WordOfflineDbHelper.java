package com.velvora.easyofflinelib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordOfflineDbHelper extends SQLiteOpenHelper {

	/**
	 * Shared by all callers and never cleared, so later getInstance calls get back the helper
	 * built from the first call's Context.
	 */
	private static WordOfflineDbHelper dbOpenHelper = null;

	private static final String DB_NAME = "word_offline.db"; // 数据库的名字
	private static final int DB_VERSION = 1; // 数据库版本
	public static final String E_WORD_COMPLETE = "e_word_complete";// 用户掌握单词情况
	public static final String E_WORD_EVENT = "e_word_event";// 单词卡片状态表
	public static final String E_WORD_GROUP = "e_word_group"; // 组表
	public static final String E_WORD_PROGRESS = "e_word_progress";// 进度表
	public static final String E_WORD_TYPE = "e_word_type";// 单词类型表
	public static final String E_WORD_TYPE_REF = "e_word_type_ref";// 单词与类型关联表
	public static final String E_WORD_UPDATE_TIME = "e_word_update_time";// 上次的更新时间

	// 单例模式
	private WordOfflineDbHelper(Context context) {
		// SQLiteOpenHelper compares DB_VERSION with the version stored in the file to decide
		// whether onCreate or onUpgrade runs on open.
		super(context, DB_NAME, null, DB_VERSION);
	}

	// 使用单例模式获取数据库操作实例
	public static synchronized WordOfflineDbHelper getInstance(Context context) {
		// Synchronized so that concurrent first calls cannot each construct a helper.
		if (dbOpenHelper == null) {
			dbOpenHelper = new WordOfflineDbHelper(context);
			return dbOpenHelper;
		} else {
			return dbOpenHelper;
		}
	}

	// 第一次使用时建表
	public void onCreate(SQLiteDatabase db) {
		
		System.out.println("创建了！！！！");
		
		// user_id alone is the key, so each user has at most one row, holding a count and a text
		// word_list.
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_complete( "
				+ " user_id  INT(10) PRIMARY KEY NOT NULL, "
				+ " word_count  SMALLINT(6), "
				+ " word_list  TEXT, "
				+ " create_time  DATETIME, "
				+ " update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
				+ " ); ");
		// event_id is AUTOINCREMENT, so event ids keep growing and are not reused after deletes,
		// and create_time defaults to the insert time.
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_event( "
				+ " event_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " wguid  TEXT, "
				+ " word_type_id  TINYINT(3) NOT NULL, "
				+ " status_from  TINYINT(3) NOT NULL, "
				+ " status_to  TINYINT(3) NOT NULL, "
				+ " practice_sequence  TEXT NOT NULL, "
				+ " create_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
				+ " ); ");
		// SQLite accepts these MySQL-style types and maps them by affinity, so lengths such as (3)
		// are not enforced. The quoted defaults such as '2' and '8' are stored as integers under
		// that affinity. wgroup_guid is a text key supplied by the caller.
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_group ( "
				+ " wgroup_guid  TEXT PRIMARY KEY NOT NULL, "
				+ " word_type_id  TINYINT(3) NOT NULL, "
				+ " user_id  INT(10) NOT NULL, "
				+ " new_word_count  SMALLINT(5) NOT NULL, "
				+ " temp_passed_count  MALLINT(5) NOT NULL DEFAULT '0', "
				+ " new_word_list  TEXT NOT NULL, "
				+ " known_word_list  TEXT NOT NULL, "
				+ " temp_passed_list  TEXT NOT NULL, "
				+ " status  TINYINT(3) NOT NULL DEFAULT '2', "
				+ " temp_status  TINYINT(3) NOT NULL DEFAULT '0', "
				+ " is_expired  TINYINT(1) NOT NULL DEFAULT '0', "
				+ " timezone  TINYINT(4) NOT NULL DEFAULT '8', "
				+ " review_date  DATE NOT NULL, "
				+ " create_time  TIMESTAMP, "
				+ " update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
				+ " ); ");
		// Index names are database-wide in SQLite and stay attached to their table when it is
		// renamed. While a renamed copy exists, these statements are therefore skipped, which is
		// why upgradeTables runs onCreate a second time after dropping the copy.
		db.execSQL("CREATE INDEX IF NOT EXISTS word_type_id  ON e_word_group (word_type_id);");
		db.execSQL("CREATE INDEX IF NOT EXISTS user_id  ON e_word_group (user_id);");
		db.execSQL("CREATE INDEX IF NOT EXISTS group_status  ON e_word_group (status);");
		db.execSQL("CREATE INDEX IF NOT EXISTS review_date  ON e_word_group (review_date);");
		db.execSQL("CREATE INDEX IF NOT EXISTS group_expired  ON e_word_group (is_expired);");
		db.execSQL("CREATE INDEX IF NOT EXISTS timezone  ON e_word_group (timezone);");
		db.execSQL("CREATE INDEX IF NOT EXISTS temp_status  ON e_word_group (temp_status);");
		// The key (user_id, create_time) allows one progress row per user per create_time value,
		// and create_time has no default, so every insert must supply it.
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_progress( "
				+ " user_id  INT(10) NOT NULL, "
				+ " word_type_id  TINYINT(3) NOT NULL, "
				+ " studied_days  MEDIUMINT(8), "
				+ " word_new  MEDIUMINT(8), "
				+ " word_known  MEDIUMINT(8), "
				+ " word_complete  MEDIUMINT(8), "
				+ " word_studying  MEDIUMINT(8), "
				+ " wgroups  MEDIUMINT(8), "
				+ " create_time  DATETIME NOT NULL, "
				+ " update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
				+ " PRIMARY KEY(user_id,create_time) "
				+ " ); ");
		db.execSQL("CREATE INDEX IF NOT EXISTS word_type_progress  ON e_word_progress (word_type_id);");
		db.execSQL("CREATE INDEX IF NOT EXISTS word_type_user  ON e_word_progress (user_id);");
		db.execSQL("CREATE INDEX IF NOT EXISTS word_type_create_time  ON e_word_progress (create_time);");
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_type( "
				+ " word_type_id  INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " type_name  VARCHAR(100), "
				+ " create_time  DATETIME, "
				+ " update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
				+ " ); ");
		// Key order (word_type_id, word_id) serves lookups by type, and the separate word_id index
		// below covers lookups by word.
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_type_ref( "
				+ " word_id  MEDIUMINT(8) NOT NULL, "
				+ " word_type_id  SMALLINT(3) NOT NULL, "
				+ " is_active  TINYINT(1) DEFAULT '1', "
				+ " create_time  DATETIME, "
				+ " update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, "
				+ " PRIMARY KEY(word_type_id,word_id) "
				+ " ); ");
		db.execSQL("CREATE INDEX IF NOT EXISTS word_id  ON e_word_type_ref (word_id);");
		db.execSQL("CREATE TABLE IF NOT EXISTS e_word_update_time( "
				+ " user_id  INT(10) PRIMARY KEY NOT NULL, "
				+ " last_update_time  TEXT, "
				+ " temp1  TEXT, "
				+ " temp2  TEXT "
				+ " ); ");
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
			// All steps up to setTransactionSuccessful form one transaction. If anything throws,
			// the endTransaction in finally rolls it back and the table keeps its original name
			// and rows.
			db.beginTransaction();

			// rename the old table
			String tempTableName = table + "_temp";
			String oldTableName = table;
			String sql = "ALTER TABLE " + oldTableName + " RENAME TO "
					+ tempTableName;
			// The table's indexes move with it under the new name, so the onCreate that follows
			// creates the empty table but skips those index names because they are still taken.
			db.execSQL(sql);

			// create the new table
			onCreate(db);

			// transfer data from old table
			String[] columns = getColumnNames(db, table);
			// Names come from the new table. A column missing from the temp copy makes the INSERT
			// throw, and a null result makes columns.length throw, so either case rolls the
			// rebuild back.
			StringBuilder columnList = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					columnList.append(",");
				}
				columnList.append(columns[i]);
			}
			// Example for e_word_type: INSERT INTO e_word_type
			// (word_type_id,type_name,create_time,update_time)  SELECT
			// word_type_id,type_name,create_time,update_time FROM e_word_type_temp.
			sql = "INSERT INTO " + oldTableName + " (" + columnList
					+ ")  SELECT " + columnList + " FROM " + tempTableName;
			db.execSQL(sql);

			// drop the old table
			sql = "DROP TABLE IF EXISTS " + tempTableName;
			// Dropping the copy also drops the indexes that moved with it, freeing their names for
			// the second onCreate.
			db.execSQL(sql);

			// recreate the indexes that were dropped with the old table
			onCreate(db);

			// Reached only when every step above succeeded, so only then is the rename, copy and
			// drop committed.
			db.setTransactionSuccessful();
		} catch (SQLException sqlex) {
			// Errors are only printed, so callers cannot tell a committed rebuild from one that
			// was rolled back.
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
			// table_info yields one row per column, with the column's name in the "name" field.
			cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (cursor != null) {
				int nameIndex = cursor.getColumnIndex("name");
				if (-1 != nameIndex) {
					// A table that doesn't exist yields zero rows and an empty array, because
					// moveToFirst fails and the loop is skipped. Null comes back only if the query
					// throws or has no "name" column.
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
