/*
 * Picks up to count random rows from e_word_meaning in easy_new_words.db, leaving out one
 * vocabulary_id. The constructor prepares the file through prepareNewWordMeaningDatabase when it
 * is missing and opens it through SharedDatabases; with no file, getRandomMeanings returns an
 * empty list.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;
import java.util.ArrayList;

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
			database = SharedDatabases.open(fullPath);
		}
	}

	public ArrayList<NewWordMeaning> getRandomMeanings(int exceptId, int count) {
		ArrayList<NewWordMeaning> results = new ArrayList<NewWordMeaning>();
		if(database!=null){
			StringBuffer sql = new StringBuffer();
			// exceptId and count are ints joined straight into the SQL; ORDER BY RANDOM() shuffles
			// rows before the limit, so each call can return a different set.
			sql.append("select * from e_word_meaning where ")
			.append("(vocabulary_id <> "+ exceptId +")")
			.append(" ORDER BY RANDOM() limit ").append(count);

			Cursor cursor = database.rawQuery(sql.toString(), null);
			// Rows skipped below still count toward the limit, so the result can be shorter than
			// count: with count 4 and one empty pos, 3 meanings come back.
			while (cursor.moveToNext()) {
				NewWordMeaning entity = new NewWordMeaning();
				entity.id=cursor.getInt(cursor.getColumnIndex("id"));
				entity.vocabulary_id=cursor.getInt(cursor.getColumnIndex("vocabulary_id"));
				// A "." is appended to pos only after pos is known to be non-empty. Rows with an
				// empty pos or text are skipped.
				entity.pos=cursor.getString(cursor.getColumnIndex("pos"));
				entity.text=cursor.getString(cursor.getColumnIndex("text"));
				if(TextUtils.isEmpty(entity.pos)||TextUtils.isEmpty(entity.text)){
					// Skips this row; valid rows after it are still read.
					continue;
				}
				entity.pos=entity.pos+".";
				results.add(entity);
            }
			cursor.close();
		}
		
		return results;
	}

}
