/*
 * Loads the active e_word_meaning rows for one word_id from easy_word.db into EwordMeaning
 * objects. Construction prepares the file through ConfigHelper when it is absent and opens it with
 * SharedDatabases; if it is still absent afterwards, getMeanings just returns an empty list.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EwordMeaningDao {

	private SQLiteDatabase database;

	public EwordMeaningDao(Context context) {
		
		// ConfigHelper.init is called before databaseDir is read to build the path.
		ConfigHelper.init(context);
		String fullPath = ConfigHelper.databaseDir + "/easy_word.db";
		
		File file = new File(fullPath);
		if(!file.exists()){
			ConfigHelper.getInstance().prepareWordDetailDatabase(context);
		}
		
		if(file.exists()){
			database = SharedDatabases.open(fullPath);
		}
	}

	public List<EwordMeaning> getMeanings(int word_id) {
		List<EwordMeaning> list = new ArrayList<EwordMeaning>();
		// A null database gives an empty list, never null.
		if(database!=null){
			Cursor cursor = database.query("e_word_meaning", null,
					"word_id=? and is_active=?", new String[] { word_id+"",1+"" }, null, null,
					null);
			// One entity per row, in the order SQLite returns; when no row matches, the list stays
			// empty.
			while (cursor.moveToNext()) {
				EwordMeaning entity = new EwordMeaning();
				entity.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				entity.setLang(cursor.getString(cursor.getColumnIndex("lang")));
				entity.setMeaning_id(cursor.getInt(cursor
						.getColumnIndex("meaning_id")));
				entity.setPos(cursor.getString(cursor
						.getColumnIndex("pos")));
				entity.setText(cursor.getString(cursor.getColumnIndex("text")));
				entity.setCreate_time(cursor.getString(cursor
						.getColumnIndex("create_time")));
				entity.setUpdate_time(cursor.getString(cursor
						.getColumnIndex("update_time")));
				entity.setIs_active(cursor.getInt(cursor
						.getColumnIndex("is_active")));
				list.add(entity);
            }
			cursor.close();
		}
		return list;
	}

}
