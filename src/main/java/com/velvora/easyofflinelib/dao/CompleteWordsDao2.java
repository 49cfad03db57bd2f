/*
 * Reads and writes one mastered-words record per user in the e_word_complete table through a
 * single shared instance. Each query method opens the database through a reference count and
 * closes it through the same count, so back-to-back or nested calls share one handle and only the
 * last close releases it. Dates are stored and parsed as yyyy-MM-dd text.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.easyofflinelib.helper.WordOfflineDbHelper;
import com.velvora.easyofflinelib.model.CompleteWords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

public class CompleteWordsDao2 {
	private SQLiteDatabase db;
	private static WordOfflineDbHelper dbHelper;

	private static CompleteWordsDao2 instance = null;
	/**
	 * Shared by every call. SimpleDateFormat keeps internal state, and the synchronized methods
	 * make sure only one caller uses it at a time. Only the day part of a date survives a save and
	 * load.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Counts outstanding openDatabase calls, so each one must be matched by one closeDatabase.
	 * Example: two opens give 2; the first close leaves 1 and the handle open; the second reaches
	 * 0 and closes it.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private CompleteWordsDao2(Context context) {
		dbHelper = WordOfflineDbHelper.getInstance(context);
	}

	public static synchronized CompleteWordsDao2 getInstance(Context context) {
		if (instance == null) {
			instance = new CompleteWordsDao2(context);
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
	 * 从数据库中读掌握的单词
	 */
	public synchronized CompleteWords getCompleteWords(int user_id) {
		CompleteWords result = null;
		db = openDatabase();
		String sql = "select * from e_word_complete where user_id = " + user_id;
		Cursor cursor = db.rawQuery(sql, null);
		// Only the first matching row is read, by column position: user_id, word_count, word_list,
		// create_time. With no row the method returns null. An unparsable date leaves create_time
		// null, but the record is still returned.
		if (cursor.moveToNext()) {
			result = new CompleteWords();
			result.user_id = cursor.getInt(0); // user_id
			result.word_count = cursor.getInt(1);
			result.word_list = cursor.getString(2);
			try {
				result.create_time = dateFormat.parse(cursor.getString(3)); // create_time
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		closeDatabase();
		return result;
	}

	/**
	 * 更新掌握的单词，user_id相同的覆盖
	 */
	public synchronized void saveCompleteWords(CompleteWords cw) {
		db = openDatabase();
		String sql="";
		// In both branches, word_list is the only ? placeholder; a null word_list is stored as SQL
		// NULL.
		if(cw.update_time == null){
			sql="replace into e_word_complete (user_id, word_count, word_list, create_time)  values("
					+ cw.user_id + ", "
					+ cw.word_count + ", "
					+ "?, "
					+ "'" + (cw.create_time == null ? null : dateFormat.format(cw.create_time)) + "')";
		}else{
			sql="replace into e_word_complete (user_id, word_count, word_list, create_time, update_time)  values("
					+ cw.user_id + ", "
					+ cw.word_count + ", "
					+ "?, "
					+ "'" + (cw.create_time == null ? null : dateFormat.format(cw.create_time)) + "', "
					+ "'" + cw.update_time + "')";
		}
		// word_list 作为绑定参数传入
		db.execSQL(sql, new Object[]{cw.word_list});
		closeDatabase();
	}

}
