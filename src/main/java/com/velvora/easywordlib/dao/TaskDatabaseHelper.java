/*
 * Keeps one process-wide SQLiteOpenHelper for toelfzj_task.db, whose schema holds t_task_detail
 * and t_task_question. getInstance builds it once from the application object and hands the same
 * helper to every caller, such as TaskDetailDao. SQLiteOpenHelper then calls onCreate the first
 * time a database is requested.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.easywordlib.application.WordApplication;

/**
 * Opens the task database and creates its tables on first use.
 */
public class TaskDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set only inside the synchronized getInstance, so only one helper is ever built.
     */
    private static TaskDatabaseHelper instance = null;

    public static final String TABLE_NAME = "t_task_detail";
    
    public static final String TABLE_NAME_TASK_QUESTION = "t_task_question";

    private static final String DB_NAME = "toelfzj_task.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which changes no tables.
     */
    private static final int DB_VERSION = 1;

    public static synchronized
            TaskDatabaseHelper
            getInstance(Context context) {

        // The context argument is not used; the helper is always built from
        // WordApplication.getInstance().
        if (instance == null) {

            instance = new TaskDatabaseHelper(
                    WordApplication.getInstance());
        }

        return instance;
    }

    private TaskDatabaseHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        System.out.println("创建了！！！！");
        // The column is spelled used_tiem; TaskDetailDao queries and updates it under that exact
        // name, so both must change together.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                .append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY,")
                .append("uid").append(" VARCHAR(20),")
                .append("task_id").append(" INTEGER,")
                .append("task_type").append(" VARCHAR(50),")
                .append("question_set_id").append(" VARCHAR(50),")
                .append("wguids").append(" VARCHAR(50),")
                .append("need_new_word").append(" VARCHAR(50),")
                .append("used_tiem").append(" VARCHAR(50),")
                .append("target_right_question_num").append(" VARCHAR(50),")
                .append("question_set_desc").append(" VARCHAR(50)")
                .append(");");

        // IF NOT EXISTS keeps a repeat run of these statements from failing on tables that already
        // exist.
        database.execSQL(sql.toString());
        
        
        StringBuilder task_question_sql = new StringBuilder();
        task_question_sql.append("CREATE TABLE IF NOT EXISTS ")
        .append(TABLE_NAME_TASK_QUESTION).append(" (")
        .append("_id").append(" INTEGER PRIMARY KEY,")
        .append("uid").append(" VARCHAR(20),")
        .append("task_id").append(" INTEGER,")
        .append("question_id").append(" INTEGER,")
        .append("question_set_id").append(" INTEGER,")
        .append("question_type").append(" VARCHAR(50),")
        .append("question_isrigth").append(" BOOLEAN,")
        .append("question_desc").append(" TEXT,")
        .append("question_data").append(" TEXT")
        .append(");");
        
        database.execSQL(task_question_sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only prints a message; existing tables are kept as they are.
        System.out.println("升级了！！！！");
    }

}
