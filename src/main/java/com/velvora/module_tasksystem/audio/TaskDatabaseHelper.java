/*
 * Creates the local task database file at version 1, with one table for task details and one for
 * their questions. getInstance returns one shared helper built from the application context, so
 * the context argument c is ignored. onCreate runs when the database file is first made. onUpgrade
 * only prints, so raising the version number leaves the tables as they are.
 */
package com.velvora.module_tasksystem.audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.velvora.application.MyApplication;

public class TaskDatabaseHelper extends SQLiteOpenHelper {

	private static TaskDatabaseHelper instance = null;

	private TaskDatabaseHelper(Context context) {
		super(context, "toelfzj_task.db", null, 1);
	}

	public static synchronized TaskDatabaseHelper getInstance(Context c) {
		// Creation happens inside this synchronized static method, so concurrent first calls still
		// build only one helper.
		if (instance == null) {
			instance = new TaskDatabaseHelper(MyApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		System.out.println("创建了！！！！");
			StringBuilder sql_task_detail = new StringBuilder();
			// IF NOT EXISTS keeps the statement harmless when the table is already there.
			// TaskDetailDao reads wguids as a JSON array of word ids and question_set_desc as a
			// JSON object, and it reads target_right_question_num with getInt.
			sql_task_detail.append("CREATE TABLE IF NOT EXISTS ");
			sql_task_detail.append("t_task_detail")
					.append(" (");
			// 创建主键
			sql_task_detail.append(BaseColumns._ID);
			sql_task_detail.append(" INTEGER PRIMARY KEY,");
			sql_task_detail.append("uid").append(
					" VARCHAR(20),");
			sql_task_detail.append("task_id").append(
					" INTEGER,");
			sql_task_detail.append("task_type").append(
					" VARCHAR(50),");
			sql_task_detail.append(
					"question_set_id").append(
					" VARCHAR(50),");
			sql_task_detail.append("wguids").append(
					" VARCHAR(50),");
			sql_task_detail.append("need_new_word")
					.append(" VARCHAR(50),");
			sql_task_detail.append("used_tiem").append(
					" VARCHAR(50),");
			sql_task_detail.append(
					"target_right_question_num")
					.append(" VARCHAR(50),");
			sql_task_detail.append(
					"question_set_desc").append(
					" VARCHAR(50)");
			sql_task_detail.append(");");
			db.execSQL(sql_task_detail.toString());

	
			StringBuilder sql_task_question = new StringBuilder();
			// TaskQuestionDao matches rows by uid, task_id, question_set_id and question_id. It
			// parses question_desc and question_data as JSON objects and treats question_isrigth
			// as true when it is greater than zero.
			sql_task_question.append("CREATE TABLE IF NOT EXISTS ");
			sql_task_question.append("t_task_question").append(" (");
			// 创建主键
			sql_task_question.append(BaseColumns._ID);
			sql_task_question.append(" INTEGER PRIMARY KEY,");
			sql_task_question.append("uid").append(" VARCHAR(20),");
			sql_task_question.append("task_id").append(" INTEGER,");
			sql_task_question.append("question_id").append(" INTEGER,");
			sql_task_question.append("question_set_id").append(" INTEGER,");
			sql_task_question.append("question_type").append(" VARCHAR(50),");
			sql_task_question.append("question_isrigth").append(" BOOLEAN,");
			sql_task_question.append("question_desc").append(" TEXT,");
			sql_task_question.append("question_data").append(" TEXT");
			sql_task_question.append(");");
			db.execSQL(sql_task_question.toString());
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("升级了！！！！");
		// Do Nothing
	}

}
