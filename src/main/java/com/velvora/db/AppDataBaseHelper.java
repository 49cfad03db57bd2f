/*
 * Keeps the app's own SQLite file cet.db, which holds an audio_file table with an auto-increment
 * _id and a unique index on g_id. getInstance hands out one shared helper, and onCreate builds the
 * schema when the file is first opened. upgradeTables can rebuild a table in place inside one
 * transaction: it renames the table, recreates the schema through onCreate, and copies the shared
 * columns back. getColumnNames supplies the column list for that copy.
 */
package com.velvora.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.application.MyApplication;

/**
 * 应用自己的数据创建一个数据库
 */
public class AppDataBaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Created lazily and shared by every caller of getInstance.
	 */
	private static AppDataBaseHelper dbOpenHelper = null;
	private static final String DB_NAME = "cet.db";
	private static final int DB_VERSION = 1;
	
	public static final String AUDIOFILE = "audio_file"; //音频文件
	public static final String AUDIO_IDX = "audio_index";//索引
	
	private AppDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The context argument is not used, because the helper is always built on
	 * MyApplication.instance. The synchronized keyword stops two threads from each creating a
	 * helper.
	 */
	public static synchronized AppDataBaseHelper getInstance(Context context) {
		if (dbOpenHelper == null) {   
            dbOpenHelper = new AppDataBaseHelper(MyApplication.instance);
        }   
        return dbOpenHelper; 
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("创建了！！！！");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + AUDIOFILE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"g_id VARCHAR(10)," +
				"category_id VARCHAR(10)," +
				"audiofile TEXT" +
				");");
		
		// This statement has no IF NOT EXISTS, so it throws when an index of this name already
		// exists. Any second run of onCreate needs the index dropped first, as upgradeTables does
		// before calling it.
		db.execSQL("CREATE UNIQUE INDEX " + AUDIO_IDX + " ON " + AUDIOFILE + " (g_id" + ");");  //创建的关键字索引
	}

	/**
	 * Has no steps while DB_VERSION is 1, so raising the version alone leaves existing tables as
	 * they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Rebuilds tableName: renames it to tableName_temp, lets onCreate create the table again under
	 * the original name, copies rows back from the temp table, then drops the temp table.
	 */
	protected void upgradeTables(SQLiteDatabase dbSQLiteDatabase, String tableName) {   
	    try {   
	        // 开始数据库的事务   
	          dbSQLiteDatabase.beginTransaction();   
	          // 产生备份的临时表名   
	          String strTempTableName = tableName + "_temp";   
	          // 把旧表改名为临时表   
	          String sqlString = "ALTER TABLE " + tableName + " RENAME TO "  + strTempTableName;  
	          // 执行SQL语句   
	          dbSQLiteDatabase.execSQL(sqlString);
	          // 索引名随临时表保留，先删除以便新表重建索引
	          dbSQLiteDatabase.execSQL("DROP INDEX IF EXISTS " + AUDIO_IDX);
	          // 创建新表   
	          onCreate(dbSQLiteDatabase);   
	          // 得到新表的所有字段名   
	          String[] sqlColum = getColumnNames(dbSQLiteDatabase,tableName);   
	          // 根据字段名组成插入语句   
	          String columns = "";
	          // Joins the new table's column names with commas, for example "_id, g_id,
	          // category_id, audiofile" for audio_file. The same list names both the target and
	          // the source columns, so every one of them must also exist in the temp table.
	          // Otherwise the insert throws and the rebuild is rolled back.
	          for (int i = 0; i < sqlColum.length; i++) {   
	              columns += (i == 0 ? "" : ", ") + sqlColum[i];
	           }   
	           // If old rows share a g_id, they break the unique index and this insert fails,
	           // which undoes the whole rebuild.
	           sqlString = "INSERT INTO " + tableName + " (" + columns +")  SELECT " + columns + " FROM " + strTempTableName;
	           // 执行插入SQL，把老表中的数据填充到新表中   
	           dbSQLiteDatabase.execSQL(sqlString);   
	           // 不需要老表时，删除掉   
	           sqlString = "DROP TABLE IF EXISTS " + strTempTableName;   
	           dbSQLiteDatabase.execSQL(sqlString);   
	           // 设置事务采用提交方式   
	           dbSQLiteDatabase.setTransactionSuccessful();   
	       } catch (SQLException e) { 
	           e.printStackTrace();   
	       } catch (Exception e){
	           e.printStackTrace();    
	       } finally {   
	           // endTransaction commits only when setTransactionSuccessful was reached. After any
	           // exception caught above, the rename, the new table and the drop are all rolled
	           // back.
	           dbSQLiteDatabase.endTransaction();   
	      }   
	}
	/**
	 * 取得表的字段名
	 ** @param sqLiteDatabase 数据库
	 **@param strtablename 数据库中的表名
	 **@return 返回要查询的表的字段名
	*/   
	protected String[] getColumnNames(SQLiteDatabase sqLiteDatabase, String strtablename)    {   
	    String[] strReturn = null;   
	    int nIndex = 0;   
	    Cursor cursor = null;
	    try{   
	        cursor = sqLiteDatabase.rawQuery("PRAGMA table_info(" + strtablename + ")",null);   
	        if (null != cursor) {   
	            int nlen = cursor.getCount();   
	            int index = cursor.getColumnIndex("name");   
	            // Returns null when the result has no name column, so callers must handle both
	            // null and an empty array.
	            if (-1 == index) {   
	                return strReturn;   
	            }   
	            strReturn = new String[nlen];   
	            cursor.moveToFirst();   
	            while (!cursor.isAfterLast() ) {   
	                strReturn[nIndex] = cursor.getString(index);   
	                nIndex++;   
	                cursor.moveToNext() ;   
	            }   
	        }   
	    }   
	    catch (Exception ex){   
	        // Errors are only printed, so the caller may get null or an array that is only partly
	        // filled.
	        ex.printStackTrace();   
	    }   
	    finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }   
	    return strReturn;   
	}
}
