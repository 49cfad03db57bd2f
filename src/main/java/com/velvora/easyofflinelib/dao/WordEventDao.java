/*
 * Appends one row to e_word_event for each word status change, through a singleton with the same
 * reference-counted open and close pair as the other DAO singletons here.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.easyofflinelib.helper.WordOfflineDbHelper;
import com.velvora.easyofflinelib.model.WordEvent;

import java.util.concurrent.atomic.AtomicInteger;

public class WordEventDao {
	private SQLiteDatabase db;
	private static WordOfflineDbHelper dbHelper;

	private static WordEventDao instance = null;

	/**
	 * Each openDatabase raises it and each closeDatabase lowers it. The handle opens at 1 and
	 * closes at 0, so calls must be paired.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private WordEventDao(Context context) {
		dbHelper = WordOfflineDbHelper.getInstance(context);
	}

	public static synchronized WordEventDao getInstance(Context context) {
		if (instance == null) {
			instance = new WordEventDao(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (openCount.incrementAndGet() == 1) {
			db = dbHelper.getReadableDatabase();
		}
		return db;
	}

	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			db.close();
		}
	}

	/**
	 * 保存用户单词状态变化的数据
	 */
	public synchronized void saveWordEvent(WordEvent w) {
		db = openDatabase();
		// A plain insert, so repeated events for the same word add rows and never overwrite one.
		// Word type and statuses are concatenated into the statement as numbers.
		String sql = "insert into e_word_event (wguid, word_type_id, status_from, status_to, practice_sequence)  values("
				+ "?, "
				+ w.wordTypeId + ", "
				+ w.statusFrom + ", "
				+ w.statusTo + ", "
				+ "?)";
		// wguid 和 practice_sequence 作为绑定参数传入
		db.execSQL(sql, new Object[]{String.valueOf(w.wguid), String.valueOf(w.practiceSequence)});
		closeDatabase();
	}

}
