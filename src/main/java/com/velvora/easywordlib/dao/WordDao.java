/*
 * Reads single words from e_word in easy_word.db and counts its active rows. The constructor
 * prepares the file through prepareWordDatabase when it is missing and opens it with
 * SharedDatabases. With no database, getWord returns an empty Eword and getActiveWordCount returns
 * 0.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;

public class WordDao {

	private SQLiteDatabase database;

	public WordDao(Context context) {
		
		ConfigHelper.init(context);
		String fullPath = ConfigHelper.databaseDir + "/easy_word.db";
		
		File file = new File(fullPath);
		if(!file.exists()){
			ConfigHelper.getInstance().prepareWordDatabase(context);
		}
		
		if(file.exists()){
			database = SharedDatabases.open(fullPath);
		}
	}

	public Eword getWord(int word_id) {
		Eword entity = new Eword();
		if(database!=null){
			Cursor cursor = database.query("e_word", null,
					"word_id=?", new String[] { word_id+"" }, null, null,
					null);
			// Loops over every match, so if several rows share a word_id, the last one's values
			// win.
			while (cursor.moveToNext()) {
				entity.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				entity.setWord(cursor.getString(cursor.getColumnIndex("word")));
				entity.setPhonetic(cursor.getString(cursor
						.getColumnIndex("phonetic")));
				entity.setEn_phonetic(cursor.getString(cursor
						.getColumnIndex("en_phonetic")));
				entity.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				entity.setIs_active(cursor.getInt(cursor
						.getColumnIndex("is_active")));
				entity.setCreate_time(cursor.getString(cursor
						.getColumnIndex("create_time")));
				entity.setUpdate_time(cursor.getString(cursor
						.getColumnIndex("update_time")));
            }
			// word and phonetic become "" when no row matched or the column was null; these
			// defaults are applied only when the database is open.
			if(entity.getWord()==null){
				entity.setWord("");
			}
			if(entity.getPhonetic()==null){
				entity.setPhonetic("");
			}
			cursor.close();
		}
		return entity;
	}

	public int getActiveWordCount(){
		int count = 0;
		if(database!=null){
			Cursor cursor = null;
			try {
				// Any exception while querying is caught and leaves count at 0; the finally block
				// closes the cursor on every path.
				cursor = database.rawQuery("select count(*) from e_word where is_active=1", null);
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
	            }
			} catch (Exception e) {
			} finally {
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return count;
	}
}
