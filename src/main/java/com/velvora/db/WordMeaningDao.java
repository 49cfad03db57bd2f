/*
 * Reads and writes rows of the e_word_meaning table in the easy_word.db file under
 * DownloadUtil.WORD_CACHE_PATH. The constructor finds that file, calls copyWordDB2SD when it is
 * absent, and opens it only if it then exists. When the file still does not exist, database stays
 * null: queries return an empty list, an empty object or null, and insert and update do nothing.
 * Lookups copy each cursor row's columns into EwordMeaning setters, and updateList uses
 * findByMeaningIdOrNull to choose insert or update for each item, keyed on meaning_id.
 */
package com.velvora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.baselib.util.LogUtils;
import com.velvora.model.EwordMeaning;
import com.velvora.utils.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordMeaningDao {
	
	/**
	 * These names serve both as cursor column lookups and as ContentValues keys, so they must
	 * match the schema stored inside easy_word.db.
	 */
	private static final String TABLE_NAME = "e_word_meaning";
	private static final String COLUMN_MEANING_ID = "meaning_id";
	private static final String COLUMN_WORD_ID = "word_id";
	private static final String COLUMN_POS = "pos";
	private static final String COLUMN_LANG = "lang";
	private static final String COLUMN_TEXT = "text";
	private static final String COLUMN_CREATE_TIME = "create_time";
	private static final String COLUMN_UPDATE_TIME = "update_time";
	private static final String COLUMN_IS_ACTIVE = "is_active";
	
	/**
	 * Null when the database file could not be found or supplied; every method checks it before
	 * use.
	 */
	private SQLiteDatabase database;
	
	public WordMeaningDao(Context context) {
		// This is called before WORD_CACHE_PATH is read, so any cache-directory setup it does is
		// in place before the path is built.
		DownloadUtil.initCacheDir(context);
        String path = DownloadUtil.WORD_CACHE_PATH;
        path += "/easy_word.db";
        
		File file = new File(path);
		if (!file.exists()) {
			DownloadUtil.getInstance().copyWordDB2SD(context);
		}
		// The file is checked a second time rather than in an else branch, so a file supplied by
		// copyWordDB2SD is opened in this same call.
		if (file.exists()) {
			database = SharedDatabases.open(path);
		}
	}
	
	/**
	 * Returns the active meanings of a word: rows must match word_id and have is_active equal to
	 * 1, with both values bound as strings. Returns an empty list, not null, when nothing matches
	 * or database is null.
	 */
	public List<EwordMeaning> findByWordId(int word_id) {
		List<EwordMeaning> mWordMeanings = new ArrayList<EwordMeaning>();
		
		if (database != null) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_WORD_ID+"=? and "+COLUMN_IS_ACTIVE+"=?", new String[]{word_id+"", "1"}, null, null, null);
			
			while (cursor.moveToNext()) {
				EwordMeaning ewordMeaning = new EwordMeaning();
				// getColumnIndex looks each column up by name, so this mapping does not depend on
				// the table's column order.
				ewordMeaning.setWord_id(cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_ID)));
				ewordMeaning.setLang(cursor.getString(cursor.getColumnIndex(COLUMN_LANG)));
				ewordMeaning.setMeaning_id(cursor.getInt(cursor.getColumnIndex(COLUMN_MEANING_ID)));
				ewordMeaning.setPos(cursor.getString(cursor.getColumnIndex(COLUMN_POS)));
				ewordMeaning.setText(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT)));
				ewordMeaning.setCreate_time(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
				ewordMeaning.setUpdate_time(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
				ewordMeaning.setIs_active(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)));
				
				mWordMeanings.add(ewordMeaning);
			}
			cursor.close();
		}
		return mWordMeanings;
	}

	/**
	 * Always returns a non-null object. When no row matches, its fields keep EwordMeaning's
	 * defaults, so a miss looks like a hit. If several rows share the id, each row overwrites the
	 * fields and the last row wins. Unlike findByWordId, this does not filter on is_active.
	 */
	public EwordMeaning findByMeaningId(int meaning_id) {
		EwordMeaning ewordMeaning = new EwordMeaning();
		
		if (database != null) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_MEANING_ID+"=?", new String[]{meaning_id+""}, null, null, null);
			
			while (cursor.moveToNext()) {
				ewordMeaning.setMeaning_id(cursor.getInt(cursor.getColumnIndex(COLUMN_MEANING_ID)));
				ewordMeaning.setWord_id(cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_ID)));
				ewordMeaning.setPos(cursor.getString(cursor.getColumnIndex(COLUMN_POS)));
				ewordMeaning.setLang(cursor.getString(cursor.getColumnIndex(COLUMN_LANG)));
				ewordMeaning.setText(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT)));
				ewordMeaning.setCreate_time(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
				ewordMeaning.setUpdate_time(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
				ewordMeaning.setIs_active(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)));
			}
			cursor.close();
		}
		return ewordMeaning;
	}
	
	/**
	 * Runs the same query as findByMeaningId but returns null when no row matches or database is
	 * null. updateList depends on that null to choose between insert and update.
	 */
	public EwordMeaning findByMeaningIdOrNull(int meaning_id) {
		EwordMeaning ewordMeaning = null;
		
		if (database != null) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_MEANING_ID+"=?", new String[]{meaning_id+""}, null, null, null);
			
			while (cursor.moveToNext()) {
				ewordMeaning = new EwordMeaning();
				ewordMeaning.setMeaning_id(cursor.getInt(cursor.getColumnIndex(COLUMN_MEANING_ID)));
				ewordMeaning.setWord_id(cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_ID)));
				ewordMeaning.setPos(cursor.getString(cursor.getColumnIndex(COLUMN_POS)));
				ewordMeaning.setLang(cursor.getString(cursor.getColumnIndex(COLUMN_LANG)));
				ewordMeaning.setText(cursor.getString(cursor.getColumnIndex(COLUMN_TEXT)));
				ewordMeaning.setCreate_time(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
				ewordMeaning.setUpdate_time(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
				ewordMeaning.setIs_active(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)));
			}
			cursor.close();
		}
		return ewordMeaning;
	}
	
	/**
	 * Writes every field as a new row and ignores a null database or argument.
	 * SQLiteDatabase.insert returns -1 on failure, such as a constraint violation, instead of
	 * throwing, and that result is only logged, never returned.
	 */
	public void insert(EwordMeaning eword) {
		if (database == null || eword == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_MEANING_ID, eword.getMeaning_id());
		values.put(COLUMN_WORD_ID, eword.getWord_id());
		values.put(COLUMN_POS, eword.getPos());
		values.put(COLUMN_LANG, eword.getLang());
		values.put(COLUMN_TEXT, eword.getText());
		values.put(COLUMN_CREATE_TIME, eword.getCreate_time());
		values.put(COLUMN_UPDATE_TIME, eword.getUpdate_time());
		values.put(COLUMN_IS_ACTIVE, eword.getIs_active());
		long rowid = database.insert(TABLE_NAME, null, values);
		
		if (rowid != -1) {
			LogUtils.d("插入wordMeaning成功");
		} else {
			LogUtils.d("插入wordMeaning失败");
		}
	}

	/**
	 * Overwrites all columns of each row whose meaning_id equals the argument's. The count of
	 * affected rows is discarded, so an update that matches no row passes silently.
	 */
	public void update(EwordMeaning eword) {
		if (database == null || eword == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_MEANING_ID, eword.getMeaning_id());
		values.put(COLUMN_WORD_ID, eword.getWord_id());
		values.put(COLUMN_POS, eword.getPos());
		values.put(COLUMN_LANG, eword.getLang());
		values.put(COLUMN_TEXT, eword.getText());
		values.put(COLUMN_CREATE_TIME, eword.getCreate_time());
		values.put(COLUMN_UPDATE_TIME, eword.getUpdate_time());
		values.put(COLUMN_IS_ACTIVE, eword.getIs_active());
		database.update(TABLE_NAME, values, COLUMN_MEANING_ID+"=?", new String[]{eword.getMeaning_id()+""});
	}
	
	/**
	 * For each element this runs one lookup, then inserts if the meaning_id is absent or updates
	 * if it exists. A null list or null element throws NullPointerException before the null checks
	 * in insert and update are reached. Each row is written on its own, with no enclosing
	 * transaction.
	 */
	public void updateList(List<EwordMeaning> list) {
		for (EwordMeaning ewordMeaning : list) {
			EwordMeaning tmp = findByMeaningIdOrNull(ewordMeaning.getMeaning_id());
			if (tmp == null) {
				insert(ewordMeaning);
			} else {
				update(ewordMeaning);
			}
		}
	}
}
