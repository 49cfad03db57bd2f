/*
 * Works on the e_word_instance table of the easy_word.db cache file that WordDao also uses, moving
 * rows into and out of EwordInstance through its setters and getters. The constructor prepares the
 * cache folder, copies the file through copyWordDB2SD when it is missing, and opens it if it
 * exists. When the file could not be opened, every method does nothing or returns an empty result.
 * Lookups by word_id return only active instances, while lookups by instance_id ignore the active
 * flag. updateList uses findByInstanceIdOrNull to choose between insert and update for each
 * element.
 */
package com.velvora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.baselib.util.LogUtils;
import com.velvora.model.EwordInstance;
import com.velvora.utils.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordInstanceDao {
	private static final String TABLE_NAME = "e_word_instance";
	private static final String COLUMN_INSTANCE_ID = "instance_id";
	private static final String COLUMN_WORD_ID = "word_id";
	private static final String COLUMN_SOURCE_ID = "source_id";
	private static final String COLUMN_LANG = "lang";
	private static final String COLUMN_ORIGIN = "origin";
	private static final String COLUMN_TRANSLATION = "translation";
	private static final String COLUMN_IS_ACTIVE = "is_active";
	private static final String COLUMN_CREATE_TIME = "create_time";
	private static final String COLUMN_UPDATE_TIME = "update_time";
	
	/**
	 * Null when the file is still missing after the copy attempt, and each method tests it.
	 */
	private SQLiteDatabase database;
	
	public WordInstanceDao(Context context) {
		DownloadUtil.initCacheDir(context);
		String databaseFilename = DownloadUtil.WORD_CACHE_PATH + "/easy_word.db";
		
		File file = new File(databaseFilename);  
        // Calls copyWordDB2SD rather than the forced copy that WordDao uses, and checks existence
        // again afterwards.
        if (!file.exists()) {
        	DownloadUtil.getInstance().copyWordDB2SD(context);
        }
        if (file.exists()) {
        	database = SharedDatabases.open(databaseFilename);
        }
	}
	
	/**
	 * Collects every row with this word_id whose is_active is 1; the query asks for no ordering.
	 * Returns an empty list, never null, when nothing matches or the database is not open.
	 */
	public List<EwordInstance> findByWordId(int word_id) {
		List<EwordInstance> list = new ArrayList<EwordInstance>();
		if (database != null) {
			Cursor cursor = database.query(
					TABLE_NAME, 
					null, 
					COLUMN_WORD_ID + "=? and " + COLUMN_IS_ACTIVE + "=?", 
					new String[] {word_id + "", "1"}, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				EwordInstance ewordInstance = new EwordInstance();
				ewordInstance.setInstance_id(cursor.getInt(cursor.getColumnIndex("instance_id")));
				ewordInstance.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				ewordInstance.setSource_id(cursor.getInt(cursor.getColumnIndex("source_id")));
				ewordInstance.setLang(cursor.getString(cursor.getColumnIndex("lang")));
				ewordInstance.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
				ewordInstance.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
				ewordInstance.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
				ewordInstance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				ewordInstance.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
				
				list.add(ewordInstance);
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Always returns an object; with no matching row, none of its setters are called. Unlike
	 * WordDao.findByWordId, no empty-string fallback is applied. If several rows match, the last
	 * one's values remain.
	 */
	public EwordInstance findByInstanceId(int instance_id) {
		EwordInstance ewordInstance = new EwordInstance();
		if (database != null) {
			Cursor cursor = database.query(
					TABLE_NAME, 
					null, 
					COLUMN_INSTANCE_ID + "=?", 
					new String[] {instance_id + ""}, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				ewordInstance.setInstance_id(cursor.getInt(cursor.getColumnIndex("instance_id")));
				ewordInstance.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				ewordInstance.setSource_id(cursor.getInt(cursor.getColumnIndex("source_id")));
				ewordInstance.setLang(cursor.getString(cursor.getColumnIndex("lang")));
				ewordInstance.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
				ewordInstance.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
				ewordInstance.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
				ewordInstance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				ewordInstance.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			}
			cursor.close();
		}
		return ewordInstance;
	}
	
	/**
	 * Returns null when no row has this instance_id or the database is not open. is_active is not
	 * checked, so an inactive instance still counts as present.
	 */
	public EwordInstance findByInstanceIdOrNull(int instance_id) {
		EwordInstance ewordInstance = null;
		if (database != null) {
			Cursor cursor = database.query(
					TABLE_NAME, 
					null, 
					COLUMN_INSTANCE_ID + "=?", 
					new String[] {instance_id + ""}, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				ewordInstance = new EwordInstance();

				ewordInstance.setInstance_id(cursor.getInt(cursor.getColumnIndex("instance_id")));
				ewordInstance.setWord_id(cursor.getInt(cursor.getColumnIndex("word_id")));
				ewordInstance.setSource_id(cursor.getInt(cursor.getColumnIndex("source_id")));
				ewordInstance.setLang(cursor.getString(cursor.getColumnIndex("lang")));
				ewordInstance.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
				ewordInstance.setTranslation(cursor.getString(cursor.getColumnIndex("translation")));
				ewordInstance.setIs_active(cursor.getInt(cursor.getColumnIndex("is_active")));
				ewordInstance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				ewordInstance.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			}
			cursor.close();
		}
		return ewordInstance;
	}
	
 	/**
 	 * Copies all nine columns, including instance_id. A failure shows only in the log and is not
 	 * passed back to the caller.
 	 */
 	public void insert(EwordInstance eword) {
		if (database != null && eword != null) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_INSTANCE_ID, eword.getInstance_id());
			values.put(COLUMN_WORD_ID, eword.getWord_id());
			values.put(COLUMN_SOURCE_ID, eword.getSource_id());
			values.put(COLUMN_LANG, eword.getLang());
			values.put(COLUMN_ORIGIN, eword.getOrigin());
			values.put(COLUMN_TRANSLATION, eword.getTranslation());
			values.put(COLUMN_IS_ACTIVE, eword.getIs_active());
			values.put(COLUMN_CREATE_TIME, eword.getCreate_time());
			values.put(COLUMN_UPDATE_TIME, eword.getUpdate_time());
			
			long flag = database.insert(TABLE_NAME, null, values);		
			if (flag != -1) {
				LogUtils.d("插入wordInstance成功");
			} else {
				LogUtils.d("插入wordInstance失败");
			}
		}
	}
 	
 	/**
 	 * Matches on instance_id and overwrites every column, including word_id and is_active, with
 	 * the object's values. If no row matches, the table is unchanged.
 	 */
 	public void update(EwordInstance eword) {
		if (database != null && eword != null) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_INSTANCE_ID, eword.getInstance_id());
			values.put(COLUMN_WORD_ID, eword.getWord_id());
			values.put(COLUMN_SOURCE_ID, eword.getSource_id());
			values.put(COLUMN_LANG, eword.getLang());
			values.put(COLUMN_ORIGIN, eword.getOrigin());
			values.put(COLUMN_TRANSLATION, eword.getTranslation());
			values.put(COLUMN_IS_ACTIVE, eword.getIs_active());
			values.put(COLUMN_CREATE_TIME, eword.getCreate_time());
			values.put(COLUMN_UPDATE_TIME, eword.getUpdate_time());
			
			database.update(
					TABLE_NAME,
					values,
					COLUMN_INSTANCE_ID + "=?",
					new String[] {eword.getInstance_id() + ""});		
		}
	}
 	
 	/**
 	 * Runs one lookup per element to choose the write. For example, instance 12 already stored,
 	 * even if inactive, is updated, while an absent instance 40 is inserted. With no open database
 	 * the lookup returns null and insert then skips, so nothing is written. A null list throws.
 	 */
 	public void updateList(List<EwordInstance> list) {
 		for (EwordInstance ewordInstance : list) {
 			EwordInstance findByInstanceId = findByInstanceIdOrNull(ewordInstance.getInstance_id());
 			if (findByInstanceId == null) {
 				insert(ewordInstance);
 			} else {
 				update(ewordInstance);
 			}
		}
 	}
}
