package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads meanings from easy_new_words.db. Without the file, the database stays null and results are
 * always empty.
 */
public class NewWordMeaningDao {

	private SQLiteDatabase database;

	public NewWordMeaningDao(Context context) {
		
		ConfigHelper.init(context);
		String fullPath = ConfigHelper.databaseDir + "/easy_new_words.db";
		
		File file = new File(fullPath);
		if(!file.exists()){
			ConfigHelper.getInstance().prepareNewWordMeaningDatabase(context);
		}
		
		if(file.exists()){
			database = SQLiteDatabase.openOrCreateDatabase(fullPath, null);
		}
	}

	/**
	 * Returns up to count random meanings from words other than exceptId. A count of 0 gives an
	 * empty list.
	 */
	public ArrayList<NewWordMeaning> getRandomMeanings(int exceptId, int count) {
		ArrayList<NewWordMeaning> results = new ArrayList<NewWordMeaning>();
		if(database!=null){
			StringBuffer sql = new StringBuffer();
			sql.append("select * from e_word_meaning where ")
			.append("(vocabulary_id <> "+ exceptId +")")
			.append(" ORDER BY RANDOM() limit ").append(count);

			Cursor cursor = database.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				NewWordMeaning entity = new NewWordMeaning();
				entity.id=cursor.getInt(cursor.getColumnIndex("id"));
				entity.vocabulary_id=cursor.getInt(cursor.getColumnIndex("vocabulary_id"));
				// A "." is always appended, so pos is never empty here, and a null pos becomes
				// "null.". Only an empty text stops the loop.
				entity.pos=cursor.getString(cursor.getColumnIndex("pos"))+".";
				entity.text=cursor.getString(cursor.getColumnIndex("text"));
				if(TextUtils.isEmpty(entity.pos)||TextUtils.isEmpty(entity.text)){
					// Stops at the first row with empty text; valid rows after it are dropped.
					break;
				}
				results.add(entity);
            }
			cursor.close();
		}
		
		return results;
	}

}
