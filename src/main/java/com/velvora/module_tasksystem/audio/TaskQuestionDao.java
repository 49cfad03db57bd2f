/*
 * Reads the questions of one user's task from t_task_question and writes single fields of a
 * question back. getTaskQuestions turns each matching row into a TaskQuestion and parses the JSON
 * text in question_desc and question_data. Each of the three update methods changes one column in
 * the rows matched by question_id, task_id, question_set_id and uid, so a question passed in needs
 * all four keys as they were loaded. The database comes from the shared TaskDatabaseHelper and is
 * left open.
 */
package com.velvora.module_tasksystem.audio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.TaskQuestion;

import java.util.ArrayList;
import java.util.List;

public class TaskQuestionDao {

	private TaskDatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private Context context;

	public TaskQuestionDao(Context context) {
		this.context = context;
		this.dbHelper = TaskDatabaseHelper.getInstance(context);
	}

	/**
	 * 根据任务id获取其中的题目
	 * 
	 * @param userid
	 * @param task_id
	 * @return
	 */
	public List<TaskQuestion> getTaskQuestions(String userid, String task_id) {
		List<TaskQuestion> list = new ArrayList<TaskQuestion>();
		db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("t_task_question",
					null, "task_id=? and uid=?",
					new String[] { task_id, userid }, null, null, null);
			// No ORDER BY is given, so rows come back in no set order. An empty list means the uid
			// has no questions for that task_id.
			while (c.moveToNext()) {
				TaskQuestion question = new TaskQuestion();
				question.task_id = c.getString(c
						.getColumnIndex("task_id"));
				question.question_id = c.getString(c
						.getColumnIndex("question_id"));
				question.question_type = c.getString(c
						.getColumnIndex("question_type"));
				question.uid = c.getString(c
						.getColumnIndex("uid"));
				// question_isrigth is stored as an integer: any value above 0 reads as true, and 0
				// reads as false.
				question.question_isrigth = c.getInt(c
						.getColumnIndex("question_isrigth")) > 0 ? true
						: false;
				question.question_set_id = c
						.getString(c
								.getColumnIndex("question_set_id"));
				// parseObject throws on text that is not a JSON object, and nothing in this method
				// catches that exception.
				question.question_desc = JSONObject
						.parseObject(c
								.getString(c
										.getColumnIndex("question_desc")));
				question.question_data = JSONObject
						.parseObject(c
								.getString(c
										.getColumnIndex("question_data")));
				question.question_set_id = c
						.getString(c
								.getColumnIndex("question_set_id"));
				question.question_isrigth = c.getInt(c
						.getColumnIndex("question_isrigth")) > 0 ? true
						: false;
				list.add(question);
			}
			c.close();
			DebugLog.logInfo(list.toString() + list.size());
		}
		return list;
	}

	/**
	 * Serialises question_data back to JSON text. Returns the number of rows changed: 0 when no
	 * row matches all four keys, or -1 if the helper gives no database.
	 */
	public int updateQuestionData(TaskQuestion question) {
		int result = 1;
		db = dbHelper.getReadableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("question_data",
					JSON.toJSONString(question.question_data));
			result = db.update("t_task_question",
					values, "question_id=? and task_id=? and question_set_id=? and uid=?",
					new String[] { question.question_id, question.task_id,
							question.question_set_id, question.uid });
		} else {
			result = -1;
		}
		return result;
	}

	public int updateQuestionDesc(TaskQuestion question) {
		int result = 1;
		db = dbHelper.getReadableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("question_desc",
					JSON.toJSONString(question.question_desc));
			result = db.update("t_task_question",
					values, "question_id=? and task_id=? and question_set_id=? and uid=?",
					new String[] { question.question_id, question.task_id,
							question.question_set_id, question.uid });
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * SQLite stores the boolean as 1 or 0, which matches the greater-than-zero check in
	 * getTaskQuestions.
	 */
	public int updateQuestionRight(TaskQuestion question) {
		int result = 1;
		db = dbHelper.getReadableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("question_isrigth",
					question.question_isrigth);
			result = db.update("t_task_question",
					values, "question_id=? and task_id=? and question_set_id=? and uid=?",
					new String[] { question.question_id, question.task_id,
							question.question_set_id, question.uid });
		} else {
			result = -1;
		}
		return result;
	}

}
