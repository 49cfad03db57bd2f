/*
 * Looks up one word in the e_vocabulary table of easy_new_words.db, preparing that file through
 * ConfigHelper when it does not exist yet.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;

public class NewWordDao {

	private SQLiteDatabase database;

	public NewWordDao(Context context) {
		
		ConfigHelper.init(context);
		String fullPath = ConfigHelper.databaseDir + "/easy_new_words.db";
		
		File file = new File(fullPath);
		if(!file.exists()){
			ConfigHelper.getInstance().prepareNewWordDatabase(context);
		}
		
		if(file.exists()){
			database = SharedDatabases.open(fullPath);
		}
	}

	public NewWord findWord(String word) {
		NewWord entity = new NewWord();
		if(database!=null){
			// lower() on both sides makes the match case-insensitive: "Apple" finds a row stored
			// as "apple". Only the first matching row is read.
			Cursor cursor = database.query("e_vocabulary", null,
					"lower(word)=lower(?)", new String[] { word }, null, null,
					null);
			if (cursor.moveToNext()) {
				entity.vocabulary_id=cursor.getInt(cursor.getColumnIndex("id"));
				entity.word=cursor.getString(cursor.getColumnIndex("word"));
				entity.ph_am=cursor.getString(cursor.getColumnIndex("phonetic"));
				entity.ph_en=cursor.getString(cursor.getColumnIndex("en_phonetic"));
            }
			cursor.close();
		}
		// Never null: with no match or no database, the caller gets a fresh NewWord with its
		// fields unset.
		return entity;
	}

}
