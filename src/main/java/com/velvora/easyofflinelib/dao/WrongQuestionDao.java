/*
 * Keeps each user's wrong question ids as rows of t_wrong_question, adding, deleting and resyncing
 * them through the OfflineDbHelper instance. Calls with an empty or null question id or uid return
 * without touching the database.
 */
package com.velvora.easyofflinelib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.baselib.util.DateUtils;
import com.velvora.easyofflinelib.util.ListUtils;
import com.velvora.easyofflinelib.helper.OfflineDbHelper;
import com.velvora.easyofflinelib.model.SyncErrorRecordBean;

import java.util.List;

public class WrongQuestionDao {

	private OfflineDbHelper wrongQuestionHelper;

	private SQLiteDatabase database;

	public WrongQuestionDao(Context context) {
		wrongQuestionHelper = OfflineDbHelper.getInstance(context);
	}

	public synchronized void removeWrongQuestion(String question_id,
			String uid) {
		if (TextUtils.isEmpty(question_id) || TextUtils.isEmpty(uid))
			return;
		// Deletes every row for this uid and question id, including duplicates.
		database = wrongQuestionHelper.getWritableDatabase();
		database.delete("t_wrong_question",
				"uid=? and question_id=?",
				new String[] { uid, question_id });
	}

	public synchronized void addWrongQuestion(String question_id,
			String uid) {
		if (TextUtils.isEmpty(question_id) || TextUtils.isEmpty(uid))
			return;
		database = wrongQuestionHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("question_id", question_id);
		// The time of adding comes from DateUtils.getNowDateTime at the moment of the call.
		values.put("addTime",
				DateUtils.getNowDateTime());
		database.insert("t_wrong_question", "", values);
	}

	public synchronized void syncWrongQuestions(
			List<SyncErrorRecordBean> syncErrorRecordBeans, String uid) {
		if (!ListUtils.isEmpty(syncErrorRecordBeans)) {
			for (SyncErrorRecordBean b : syncErrorRecordBeans) {
				// Removing before adding leaves one row per question id for this user with a fresh
				// addTime; + "" turns the id into its text form.
				removeWrongQuestion(b.question_id + "", uid);
				addWrongQuestion(b.question_id + "", uid);
			}
		}
	}
}
