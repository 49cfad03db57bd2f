/*
 * Opens a versioned SQLite database of offline records: a t_osr table of typed entries with
 * parameters and start and finish times, wrong-question ids, reading category counters, behavior
 * events and, from version 2 on, exceptions. onCreate builds the first four tables and then calls
 * upgradeToVersion2, so a fresh install ends with the same five tables as a version 1 file that
 * went through onUpgrade. Each table has an INTEGER PRIMARY KEY _id and a text uid, and times are
 * stored as text.
 */
package com.velvora.easyofflinelib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineDBHelper extends SQLiteOpenHelper {
    /**
     * Set once by getInstance and never cleared, so the first caller's Context is the one the
     * helper is built with.
     */
    private static OfflineDBHelper dbOpenHelper = null;

    private static final String DB_NAME = "toelfzj_offline.db";
    /**
     * onUpgrade acts only when oldVersion is 1, so raising this number adds no tables unless a
     * matching branch is added there.
     */
    private static final int DB_VERSION = 2;

    // 单例模式
    private OfflineDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // 使用单例模式获取数据库操作实例
    public static synchronized OfflineDBHelper getInstance(Context context) {
        // getInstance is synchronized, which keeps concurrent first calls from creating two
        // helpers.
        if (dbOpenHelper == null) {
            dbOpenHelper = new OfflineDBHelper(context);
            return dbOpenHelper;
        } else {
            return dbOpenHelper;
        }
    }

    @Override
    // 第一次使用时建表
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建了！！！！");
        StringBuilder osrTable = new StringBuilder();
        osrTable.append("CREATE TABLE IF NOT EXISTS ").append("t_osr").append(" (")
            .append("_id").append(" INTEGER PRIMARY KEY,")
            .append("uid").append(" VARCHAR(20),")
            .append("type").append(" VARCHAR(50),")
            .append("parameters").append(" TEXT,")
            .append("start_time").append(" VARCHAR(50),")
            .append("finish_time").append(" VARCHAR(50)")
            .append(");");
        // Because _id is an INTEGER PRIMARY KEY it aliases the rowid, so an insert that omits it
        // gets the next id automatically.
        db.execSQL(osrTable.toString());

        // 错题表
        StringBuilder errorTable = new StringBuilder();
        errorTable.append("CREATE TABLE IF NOT EXISTS ").append("t_wrong_question").append(" (")
            .append("_id").append(" INTEGER PRIMARY KEY,")
            .append("uid").append(" VARCHAR(20),")
            .append("addTime").append(" VARCHAR(50),")
            .append("question_id").append(" VARCHAR(50)")
            .append(");");
        db.execSQL(errorTable.toString());

        // 阅读类别表
        StringBuilder rcTable = new StringBuilder();
        rcTable.append("CREATE TABLE IF NOT EXISTS ").append("t_reading_category").append(" (")
            .append("_id").append(" INTEGER PRIMARY KEY,")
            .append("uid").append(" VARCHAR(20),")
            .append("type_id").append(" VARCHAR(50),")
            .append("question_total").append(" VARCHAR(20),")
            .append("right_num").append(" VARCHAR(20),")
            .append("finish_num").append(" VARCHAR(20),")
            .append("position").append(" VARCHAR(20),")
            .append("name").append(" TEXT,")
            .append("name_en").append(" TEXT")
            .append(");");
        // The counters and position are VARCHAR, which gives them text affinity, so sorting and
        // comparison are textual unless cast; for example '10' sorts before '9'.
        db.execSQL(rcTable.toString());

        // 行为表
        StringBuilder behaviorTable = new StringBuilder();
        behaviorTable.append("CREATE TABLE IF NOT EXISTS ").append("t_behavior").append(" (")
            .append("_id").append(" INTEGER PRIMARY KEY,")
            .append("uid").append(" VARCHAR(20),")
            .append("event_code").append(" VARCHAR(80),")
            .append("parameters").append(" TEXT,")
            .append("happen_time").append(" VARCHAR(50)")
            .append(");");
        db.execSQL(behaviorTable.toString());

          // A fresh install is created directly at DB_VERSION 2 and never passes through
          // onUpgrade, so the version 2 table has to be added here as well.
          upgradeToVersion2(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级了！！！！");

        // Example: a version 1 file opened with DB_VERSION 2 gives oldVersion 1 and newVersion 2,
        // so t_exception is added. A fresh database never reaches this method.
        if (oldVersion == 1 && newVersion >= 2) {
            upgradeToVersion2(db);
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        // 异常表
        StringBuilder exceptionTable = new StringBuilder();
        // IF NOT EXISTS lets this run from both onCreate and onUpgrade without failing when the
        // table is already there.
        exceptionTable.append("CREATE TABLE IF NOT EXISTS ").append("t_exception").append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY,")
                .append("uid").append(" VARCHAR(20),")
                .append("error_code").append(" VARCHAR(80),")
                .append("message").append(" TEXT,")
                .append("happen_time").append(" VARCHAR(50)")
                .append(");");
        db.execSQL(exceptionTable.toString());
    }
}
