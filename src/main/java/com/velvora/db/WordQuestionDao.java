/*
 * Reads and writes rows of the e_word_question table in the same easy_word.db file used by
 * WordMeaningDao, opened the same way. The constructor calls copyWordDB2SD when the file is
 * missing and opens it only if it exists afterwards; otherwise database stays null and every
 * method returns empty results or does nothing. Queries map cursor rows into EwordQuestion
 * objects, and updateList uses findByQuestionIdOrNull to choose insert or update, keyed on
 * question_id.
 */
package com.velvora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.baselib.util.LogUtils;
import com.velvora.model.EwordQuestion;
import com.velvora.utils.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordQuestionDao {
	
	private static final String TABLE_NAME = "e_word_question";
	private static final String COLUMN_QUESTION_ID = "question_id";
	private static final String COLUMN_WORD_ID = "word_id";
	/**
	 * The constant is called COLUMN_TYPE, but it maps to the question_type column, which is read
	 * and written as an int.
	 */
	private static final String COLUMN_TYPE = "question_type";
	private static final String COLUMN_QUESTIONS = "questions";
	private static final String COLUMN_CREATE_TIME = "create_time";
	private static final String COLUMN_UPDATE_TIME = "update_time";
	
	/**
	 * Null when easy_word.db could not be found or supplied; each method checks it first.
	 */
	private SQLiteDatabase database;
	
	public WordQuestionDao(Context context) {
		DownloadUtil.initCacheDir(context);
        String path = DownloadUtil.WORD_CACHE_PATH;
        path += "/easy_word.db";
        
		File file = new File(path);
		if (!file.exists()) {
			DownloadUtil.getInstance().copyWordDB2SD(context);
		}
		// Checked again after the copy attempt so a newly supplied file is opened right away; if
		// none appeared, database remains null.
		if (file.exists()) {
			database = SharedDatabases.open(path);
		}
	}
	
	/**
	 * Returns every question for word_id with no is_active filter, unlike the meaning lookup.
	 * Returns an empty list when nothing matches or database is null.
	 */
	public List<EwordQuestion> findByWordId(int word_id) {
		List<EwordQuestion> mQuestions = new ArrayList<EwordQuestion>();
		if (database != null) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_WORD_ID+"=?", new String[]{word_id+""}, null, null, null);
			
			while (cursor.moveToNext()) {
				EwordQuestion ewordQuestion = new EwordQuestion();
				ewordQuestion.setWord_id(cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_ID)));
				ewordQuestion.setQuestion_type(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
				ewordQuestion.setQuestion_id(cursor.getInt(cursor.getColumnIndex(COLUMN_QUESTION_ID)));
				// The questions column is read as a single string, and this method does not parse
				// its contents.
				ewordQuestion.setQuestions(cursor.getString(cursor.getColumnIndex(COLUMN_QUESTIONS)));
				ewordQuestion.setCreate_time(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
				ewordQuestion.setUpdate_time(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
				
				mQuestions.add(ewordQuestion);
			}
			cursor.close();
		}
		return mQuestions;
	}

	/**
	 * Never returns null. A miss yields an EwordQuestion with default field values, and with
	 * duplicate ids the last row's values remain.
	 */
	public EwordQuestion findByQuestionId(int question_id) {
		EwordQuestion ewordQuestion = new EwordQuestion();
		
		if (database != null) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_QUESTION_ID+"=?", new String[]{question_id+""}, null, null, null);
			
			while (cursor.moveToNext()) {
				ewordQuestion.setQuestion_id(cursor.getInt(cursor.getColumnIndex(COLUMN_QUESTION_ID)));
				ewordQuestion.setWord_id(cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_ID)));
				ewordQuestion.setQuestion_type(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
				ewordQuestion.setQuestions(cursor.getString(cursor.getColumnIndex(COLUMN_QUESTIONS)));
				ewordQuestion.setCreate_time(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
				ewordQuestion.setUpdate_time(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
			}
			cursor.close();
		}
		return ewordQuestion;
	}

	/**
	 * Returns null when database is null or no row has this question_id, which is what updateList
	 * tests. With duplicate ids, a new object is built for each row and the last one is returned.
	 */
	public EwordQuestion findByQuestionIdOrNull(int question_id) {
		EwordQuestion ewordQuestion = null;
		
		if (database != null) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_QUESTION_ID+"=?", new String[]{question_id+""}, null, null, null);
			
			while (cursor.moveToNext()) {
				ewordQuestion = new EwordQuestion();
				ewordQuestion.setQuestion_id(cursor.getInt(cursor.getColumnIndex(COLUMN_QUESTION_ID)));
				ewordQuestion.setWord_id(cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_ID)));
				ewordQuestion.setQuestion_type(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
				ewordQuestion.setQuestions(cursor.getString(cursor.getColumnIndex(COLUMN_QUESTIONS)));
				ewordQuestion.setCreate_time(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
				ewordQuestion.setUpdate_time(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
			}
			cursor.close();
		}
		return ewordQuestion;
	}
	
	/**
	 * Adds all six fields as a new row, skipping a null database or argument. A failed insert
	 * returns -1 rather than throwing, and the failure is only logged.
	 */
	public void insert(EwordQuestion eword) {
		if (database == null || eword == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_QUESTION_ID, eword.getQuestion_id());
		values.put(COLUMN_WORD_ID, eword.getWord_id());
		values.put(COLUMN_TYPE, eword.getQuestion_type());
		values.put(COLUMN_QUESTIONS, eword.getQuestions());
		values.put(COLUMN_CREATE_TIME, eword.getCreate_time());
		values.put(COLUMN_UPDATE_TIME, eword.getUpdate_time());
		long rowid = database.insert(TABLE_NAME, null, values);
		
		if (rowid != -1) {
			LogUtils.d("插入wordQuestion成功");
		} else {
			LogUtils.d("插入wordQuestion失败");
		}
	}

	/**
	 * Rewrites every column of the rows matching question_id, including question_id itself. The
	 * number of rows changed is not checked.
	 */
	public void update(EwordQuestion eword) {
		if (database == null || eword == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_QUESTION_ID, eword.getQuestion_id());
		values.put(COLUMN_WORD_ID, eword.getWord_id());
		values.put(COLUMN_TYPE, eword.getQuestion_type());
		values.put(COLUMN_QUESTIONS, eword.getQuestions());
		values.put(COLUMN_CREATE_TIME, eword.getCreate_time());
		values.put(COLUMN_UPDATE_TIME, eword.getUpdate_time());
		database.update(TABLE_NAME, values, COLUMN_QUESTION_ID+"=?", new String[]{eword.getQuestion_id()+""});
	}
	
	/**
	 * Upserts each element by question_id with one lookup per item. A null list or null element
	 * throws NullPointerException, and no transaction groups the writes.
	 */
	public void updateList(List<EwordQuestion> list) {
		for (EwordQuestion ewordQuestion : list) {
			EwordQuestion tmp = findByQuestionIdOrNull(ewordQuestion.getQuestion_id());
			if (tmp == null) {
				insert(ewordQuestion);
			} else {
				update(ewordQuestion);
			}
		}
	}
}
