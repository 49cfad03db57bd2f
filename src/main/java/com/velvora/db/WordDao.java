/*
 * Reads and writes the e_word table of easy_word.db, a word database kept in the download cache
 * folder. The constructor copies the file if it is missing and then opens it. Every method checks
 * the opened handle and does nothing, or returns an empty result, when the file could not be
 * obtained. findByWordIdOrNull decides for updateList whether each incoming word, keyed by
 * word_id, is inserted or updated.
 */
package com.velvora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.baselib.util.LogUtils;
import com.velvora.model.Eword;
import com.velvora.utils.DownloadUtil;

import java.io.File;
import java.util.List;

public class WordDao {
	private static final String TABLE_NAME = "e_word";
	private static final String COLUMN_WORD_ID = "word_id";
	private static final String COLUMN_WORD = "word";
	private static final String COLUMN_PHONETIC = "phonetic";
	private static final String COLUMN_EN_PHONETIC = "en_phonetic";
	private static final String COLUMN_LEVEL = "level";
	private static final String COLUMN_IS_ACTIVE = "is_active";
	private static final String COLUMN_CREATE_TIME = "create_time";
	private static final String COLUMN_UPDATE_TIME = "update_time";
	
	/**
	 * Stays null when the file is still missing after the copy attempt, and every method tests it.
	 */
	private SQLiteDatabase database;
	
	public WordDao(Context context) {
		DownloadUtil.initCacheDir(context);
		String databaseFilename = DownloadUtil.WORD_CACHE_PATH + "/easy_word.db";
		
		File file = new File(databaseFilename);  
        // A missing file triggers the forced copy. Existence is checked again afterwards, because
        // the copy may not produce the file.
        if (!file.exists()) {
        	DownloadUtil.getInstance().copyWordDB2SD_force(context);
        }
        if (file.exists()) {
        	database = SharedDatabases.open(databaseFilename);
        }
	}
	
	/**
	 * Always returns an object, even when there is no database or no matching row; in that case
	 * word and phonetic are empty strings and the other fields are never set. If several rows
	 * match, the last one read wins.
	 */
	public Eword findByWordId(int word_id) {
		Eword eword = new Eword();
		if (database != null) {
			Cursor cursor = database.query(
					TABLE_NAME, 
					null, 
					COLUMN_WORD_ID + "=?", 
					new String[] {word_id + ""}, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				eword.word_id = cursor.getInt(cursor.getColumnIndex("word_id"));
				eword.word = cursor.getString(cursor.getColumnIndex("word"));
				eword.phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
				eword.en_phonetic = cursor.getString(cursor.getColumnIndex("en_phonetic"));
				eword.level = cursor.getInt(cursor.getColumnIndex("level"));
				eword.is_active = cursor.getInt(cursor.getColumnIndex("is_active"));
				eword.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
				eword.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
			}
			// Empty strings instead of null let callers use word and phonetic without null checks.
			if (eword.word == null) {
				eword.word = "";
			}
			if (eword.phonetic == null){
				eword.phonetic = "";
			}
			cursor.close();
		}
		return eword;
	}
	
	/**
	 * Reads the single count row for words with is_active 1, and returns 0 when the database is
	 * not open.
	 */
	public int queryCountByIsActive() {
		int total = 0;
		if (database != null) {
			String sql = "select count(*) from e_word where is_active=1";  
			
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				total = cursor.getInt(0);
			}
			cursor.close();
		}
		
		return total;
	}
	
	/**
	 * Returns null when no row matches or the database is not open; updateList relies on this to
	 * tell new words from stored ones.
	 */
	public Eword findByWordIdOrNull(int word_id) {
		Eword eword = null;
		if (database != null) {
			Cursor cursor = database.query(
					TABLE_NAME, 
					null, 
					COLUMN_WORD_ID + "=?", 
					new String[] {word_id + ""}, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				eword = new Eword();
				
				eword.word_id = cursor.getInt(cursor.getColumnIndex("word_id"));
				eword.word = cursor.getString(cursor.getColumnIndex("word"));
				eword.phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
				eword.en_phonetic = cursor.getString(cursor.getColumnIndex("en_phonetic"));
				eword.level = cursor.getInt(cursor.getColumnIndex("level"));
				eword.is_active = cursor.getInt(cursor.getColumnIndex("is_active"));
				eword.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
				eword.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
			}
			cursor.close();
		}
		return eword;
	}
	
 	/**
 	 * Writes every column, including word_id. database.insert returns -1 on failure, which is only
 	 * logged and not passed back to the caller.
 	 */
 	public void insert(Eword eword) {
		if (database != null && eword != null) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_WORD_ID, eword.word_id);
			values.put(COLUMN_WORD, eword.word);
			values.put(COLUMN_PHONETIC, eword.phonetic);
			values.put(COLUMN_EN_PHONETIC, eword.en_phonetic);
			values.put(COLUMN_LEVEL, eword.level);
			values.put(COLUMN_IS_ACTIVE, eword.is_active);
			values.put(COLUMN_CREATE_TIME, eword.create_time);
			values.put(COLUMN_UPDATE_TIME, eword.update_time);
			
			long flag = database.insert(TABLE_NAME, null, values);		
			if (flag != -1) {
				LogUtils.d("插入word成功");
			} else {
				LogUtils.d("插入word失败");
			}
		}
	}
 	
 	/**
 	 * Overwrites all columns of the row whose word_id matches the given word. If no row matches,
 	 * nothing changes.
 	 */
 	public void update(Eword eword) {
		if (database != null && eword != null) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_WORD_ID, eword.word_id);
			values.put(COLUMN_WORD, eword.word);
			values.put(COLUMN_PHONETIC, eword.phonetic);
			values.put(COLUMN_EN_PHONETIC, eword.en_phonetic);
			values.put(COLUMN_LEVEL, eword.level);
			values.put(COLUMN_IS_ACTIVE, eword.is_active);
			values.put(COLUMN_CREATE_TIME, eword.create_time);
			values.put(COLUMN_UPDATE_TIME, eword.update_time);
			
			database.update(
					TABLE_NAME,
					values,
					COLUMN_WORD_ID + "=?",
					new String[] {eword.word_id + ""});		
		}
	}
 	
 	/**
 	 * Runs one lookup per word to choose the write. For example, with word 5 already stored and
 	 * word 9 new, 5 is updated and 9 is inserted. With no open database the lookup returns null
 	 * and insert then skips, so nothing is written. A null list throws.
 	 */
 	public void updateList(List<Eword> list) {
 		for (Eword eword : list) {
 			Eword findByWordId = findByWordIdOrNull(eword.word_id);
 			if (findByWordId == null) {
 				insert(eword);
 			} else {
 				update(eword);
 			}
		}
 	}
}
