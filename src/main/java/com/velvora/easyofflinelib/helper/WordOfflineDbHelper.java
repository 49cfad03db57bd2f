/*
 * Creates the local database for self-paced word study. It holds per-user completed-word lists, a
 * log of word status changes, study groups keyed by a guid with word lists and a review date,
 * dated progress rows, word categories and their links to words, and a per-user last sync time.
 * The column types use MySQL-style names such as TINYINT(3). SQLite accepts these and stores
 * values by type affinity, so the widths are not enforced. getInstance hands every caller the same
 * helper.
 */
package com.velvora.easyofflinelib.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ 自定义数据库帮助类
 * 自主背单词本地数据库
 */
public class WordOfflineDbHelper extends SQLiteOpenHelper {
    /**
     * The single helper, created lazily under the class lock.
     */
    private static WordOfflineDbHelper instance = null;

    private WordOfflineDbHelper(Context context) {
        // Version 1 with an empty onUpgrade, so the schema is set only by onCreate on a new file.
        super(context, "word_offline.db", null, 1);
    }
    
    /**
     * synchronized ensures concurrent first calls build one helper. Later contexts are ignored.
     */
    public static synchronized WordOfflineDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new WordOfflineDbHelper(context);
        }
        return instance;
    }

    /**
     * Runs only when word_offline.db does not yet exist. Each index is created right after its
     * table, so the table is there when CREATE INDEX runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // e_word_complete and e_word_update_time are keyed by user_id alone, so each user has one
        // row. e_word_event numbers events with AUTOINCREMENT, so ids keep rising even after rows
        // are deleted.
        System.out.println("创建了！！！！");

        /**创建用户单词完成表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_complete("
                + "  user_id  INT(10) PRIMARY KEY NOT NULL,"
                + "  word_count  SMALLINT(6),"
                + "  word_list  TEXT,"
                + "  create_time  DATETIME,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
                + " ); ");

        /**创建用户单词状态事件流表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_event("
                + "  event_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "  wguid  TEXT,"
                + "  word_type_id  TINYINT(3) NOT NULL,"
                + "  status_from  TINYINT(3) NOT NULL,"
                + "  status_to  TINYINT(3) NOT NULL,"
                + "  practice_sequence  TEXT NOT NULL,"
                + "  create_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
                + " ); ");

        /**创建用户单词任务表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_group ("
                + "  wgroup_guid  TEXT PRIMARY KEY NOT NULL,"
                + "  word_type_id  TINYINT(3) NOT NULL,"
                + "  user_id  INT(10) NOT NULL,"
                + "  new_word_count  SMALLINT(5) NOT NULL,"
                + "  temp_passed_count  MALLINT(5) NOT NULL DEFAULT '0',"
                + "  new_word_list  TEXT NOT NULL,"
                + "  known_word_list  TEXT NOT NULL,"
                + "  temp_passed_list  TEXT NOT NULL,"
                + "  status  TINYINT(3) NOT NULL DEFAULT '2',"
                + "  temp_status  TINYINT(3) NOT NULL DEFAULT '0',"
                + "  is_expired  TINYINT(1) NOT NULL DEFAULT '0',"
                + "  timezone  TINYINT(4) NOT NULL DEFAULT '8',"
                + "  review_date  DATE NOT NULL,"
                + "  create_time  TIMESTAMP,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
                + " ); ");
        // Index names share one namespace with tables across the whole database. Each name here
        // must differ from every other index and table name, and these statements have no IF NOT
        // EXISTS, so a repeated name makes execSQL throw.
        db.execSQL("CREATE INDEX  word_type_id "
                + " ON e_word_group (word_type_id);");
        db.execSQL("CREATE INDEX  user_id "
                + " ON e_word_group (user_id);");
        db.execSQL("CREATE INDEX  group_status "
                + " ON e_word_group (status);");
        // The review_date, status, expiry and temp_status indexes let queries that filter
        // e_word_group on those columns avoid scanning every group.
        db.execSQL("CREATE INDEX  review_date "
                + " ON e_word_group (review_date);");
        db.execSQL("CREATE INDEX  group_expired "
                + " ON e_word_group (is_expired);");
        db.execSQL("CREATE INDEX  timezone "
                + " ON e_word_group (timezone);");
        db.execSQL("CREATE INDEX  temp_status "
                + " ON e_word_group (temp_status);");

        /**创建用户单词进度表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_progress("
                + "  user_id  INT(10) NOT NULL,"
                + "  word_type_id  TINYINT(3) NOT NULL,"
                + "  studied_days  MEDIUMINT(8),"
                + "  word_new  MEDIUMINT(8),"
                + "  word_known  MEDIUMINT(8),"
                + "  word_complete  MEDIUMINT(8),"
                + "  word_studying  MEDIUMINT(8),"
                + "  wgroups  MEDIUMINT(8),"
                + "  create_time  DATETIME NOT NULL,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
                + "  PRIMARY KEY(user_id,create_time) "
                + " ); ");
        // e_word_progress is keyed by user and create_time, so a user may hold many rows, one per
        // distinct create_time. These three indexes serve filters on type, user or time.
        db.execSQL("CREATE INDEX  word_type_progress "
                + " ON e_word_progress (word_type_id);");
        db.execSQL("CREATE INDEX  word_type_user "
                + " ON e_word_progress (user_id);");
        db.execSQL("CREATE INDEX  word_type_create_time "
                + " ON e_word_progress (create_time);");

        /**创建单词分类表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_type("
                + "  word_type_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "  type_name  VARCHAR(100),"
                + "  create_time  DATETIME,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP "
                + " ); ");

        /**创建单词与单词分类关联表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_type_ref("
                + "  word_id  MEDIUMINT(8) NOT NULL,"
                + "  word_type_id  SMALLINT(3) NOT NULL,"
                + "  is_active  TINYINT(1) DEFAULT '1',"
                + "  create_time  DATETIME,"
                + "  update_time  TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,"
                + "  PRIMARY KEY(word_type_id,word_id) "
                + " ); ");
        // The primary key starts with word_type_id, so this separate index is what serves lookups
        // that start from word_id.
        db.execSQL("CREATE INDEX  word_id "
                + " ON e_word_type_ref (word_id);");

        /**创建同步时间表**/
        db.execSQL("CREATE TABLE IF NOT EXISTS e_word_update_time("
                + "  user_id  INT(10) PRIMARY KEY NOT NULL,"
                + "  last_update_time  TEXT,"
                + "  temp1  TEXT,"
                + "  temp2  TEXT "
                + " ); ");
    }
    
    /**
     * Empty, so opening a file stored at a lower version only records the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
