/*
 * Reads rows of e_word_instance from easy_word.db in ConfigHelper.databaseDir. The constructor
 * asks ConfigHelper to prepare the file when it is missing, then opens it through SharedDatabases.
 * If the file still does not exist, database stays null and getInstances returns an empty list
 * instead of failing.
 */
package com.velvora.easywordlib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easywordlib.model.EwordInstance;
import com.velvora.easywordlib.utils.ConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EwordInstanceDao {

	private SQLiteDatabase database;

	public EwordInstanceDao(Context context) {
		
		ConfigHelper.init(context);
		String fullPath = ConfigHelper.databaseDir + "/easy_word.db";
		
		File file = new File(fullPath);
		if(!file.exists()){
			ConfigHelper.getInstance().prepareWordDetailDatabase(context);
		}
		
		// Checked again after preparation, since the file may still not exist.
		if(file.exists()){
			database = SharedDatabases.open(fullPath);
		}
	}

	public List<EwordInstance> getInstances(int word_id) {
		List<EwordInstance> list = new ArrayList<EwordInstance>();
		if(database!=null){
			// Both arguments are passed as strings: word_id becomes, for example, "42" and
			// is_active is fixed at "1", so only active rows match. No ORDER BY is given, so row
			// order is whatever SQLite returns.
			Cursor cursor = database.query("e_word_instance", null,
					"word_id=? and is_active=?", new String[] { word_id+"",1+"" }, null, null,
					null);
			while (cursor.moveToNext()) {
				EwordInstance entity = new EwordInstance();
				entity.setInstance_id(cursor.getInt(cursor.getColumnIndex("instance_id")));
				entity.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				entity.setSource_id(cursor.getInt(cursor.getColumnIndex("source_id")));
				entity.setLang(cursor.getString(cursor
						.getColumnIndex("lang")));
				entity.setOrigin(cursor.getString(cursor
						.getColumnIndex("origin")));
				entity.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
				entity.setIs_active(cursor.getInt(cursor
						.getColumnIndex("is_active")));
				entity.setCreate_time(cursor.getString(cursor
						.getColumnIndex("create_time")));
				entity.setUpdate_time(cursor.getString(cursor
						.getColumnIndex("update_time")));
				list.add(entity);
            }
			cursor.close();
		}
		return list;
	}

}
