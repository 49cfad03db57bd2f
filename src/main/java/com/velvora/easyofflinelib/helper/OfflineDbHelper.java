/*
 * Creates and versions a shared SQLite database of per-user local records: operation requests,
 * wrong-question ids, reading category progress, behavior events and exceptions. Each table keys
 * rows by an integer _id and tags them with a uid string. The exception table is made on two paths
 * through createExceptionTable: onCreate for a new file and onUpgrade for a file stored at version
 * 1. That way both kinds of install end with the same tables.
 */
package com.velvora.easyofflinelib.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineDbHelper extends SQLiteOpenHelper {
    /**
     * The single helper, set lazily under the class lock in getInstance.
     */
    private static OfflineDbHelper instance = null;
    
    private OfflineDbHelper(Context context) {
        // Version 2 is what makes the framework call onUpgrade on files created at version 1.
        super(context, "toelfzj_offline.db", null, 2);
    }
    
    /**
     * synchronized keeps concurrent first calls from creating two helpers. The context from any
     * later call is not used.
     */
    public static synchronized OfflineDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new OfflineDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建了！！！！");
        // t_osr stores type, parameters and both times as text columns. Any ordering by time
        // therefore compares strings in whatever format the writers use.
        StringBuilder createOSRStringBuilder = new StringBuilder();
        createOSRStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("t_osr").append(" (_id INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),")
                .append("type").append(" VARCHAR(50),").append("parameters").append(" TEXT,").append("start_time").append(" VARCHAR(50),")
                .append("finish_time").append(" VARCHAR(50)").append(");");
        db.execSQL(createOSRStringBuilder.toString());
        /**创建错题发送表**/
        StringBuilder creatabeStringBuilder = new StringBuilder();
        creatabeStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("t_wrong_question").append(" (_id INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),")
                .append("addTime").append(" VARCHAR(50),").append("question_id").append(" VARCHAR(50)").append(");");
        db.execSQL(creatabeStringBuilder.toString());
        /*** 创建阅读分类数据表 **/
        StringBuilder createTableStringBuilder = new StringBuilder();
        createTableStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("t_reading_category").append(" (_id INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),")
                .append("type_id").append(" VARCHAR(50),").append("question_total").append(" VARCHAR(20),")
                .append("right_num").append(" VARCHAR(20),").append("finish_num").append(" VARCHAR(20),")
                .append("position").append(" VARCHAR(20),").append("name").append(" TEXT,")
                .append("name_en").append(" TEXT").append(");");
        db.execSQL(createTableStringBuilder.toString());
        /**创建用户操作记录表**/
        StringBuilder createBehaviorStringBuilder = new StringBuilder();
        createBehaviorStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("t_behavior").append(" (_id INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),")
                .append("event_code").append(" VARCHAR(80),").append("parameters").append(" TEXT,")
                .append("happen_time").append(" VARCHAR(50)").append(");");
        db.execSQL(createBehaviorStringBuilder.toString());


        // Run last so a fresh file gets the same table set as a version-1 file after onUpgrade.
        createExceptionTable(db);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级了！！！！");

        // Only a start from version 1 is handled. For example, old 1 and new 2 creates
        // t_exception, while old 2 and new 3 does nothing here.
        if( oldVersion == 1 && newVersion >= 2 ) {
            createExceptionTable(db);
        }
    }
    
    /**
     * 创建异常信息统计表
     * @param db
     */
    private void createExceptionTable(SQLiteDatabase db){
        // IF NOT EXISTS lets either caller run this without failing when t_exception is already
        // present.
        StringBuilder creatabeStringBuilder = new StringBuilder();
        creatabeStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("t_exception").append(" (_id INTEGER PRIMARY KEY,").append("uid").append(" VARCHAR(20),")
                .append("error_code").append(" VARCHAR(80),").append("message").append(" TEXT,")
                .append("happen_time").append(" VARCHAR(50)").append(");");
        db.execSQL(creatabeStringBuilder.toString());
    }
}
