/*
 * Reads and writes rows of the audio_file table through the shared AudioDbHelper, keyed by g_id.
 * Each call opens the database, runs one statement and closes it again, holding both the instance
 * lock and the class lock, so calls from different instances never overlap.
 */
package com.velvora.module_tasksystem.audio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.db.AudioDbHelper;
import com.velvora.model.AudioFile;

public class AudioFileDao {

	private static AudioDbHelper dbHelper;
	private SQLiteDatabase db;

	public AudioFileDao(Context context) {
		this.dbHelper = AudioDbHelper.getInstance(context);
	}

	public synchronized AudioFile getAudioFile(String id) {
		synchronized (AudioFileDao.class) {
			db = dbHelper.getReadableDatabase();
			AudioFile af = new AudioFile();
			String sql = "select * from audio_file where g_id = ?";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			// Columns are read by position 1 to 3, skipping position 0. When no row matches, the
			// returned AudioFile keeps its default fields; when several match, the last one wins.
			while (c.moveToNext()) {
				af.g_id = c.getString(1);
				af.category_id = c.getString(2);
				af.audiofile = c.getString(3);
			}
			c.close();
			db.close();
			return af;
		}
	}

	public synchronized void saveAudioFile(AudioFile audiofile) {
		synchronized (AudioFileDao.class) {
			db = dbHelper.getWritableDatabase();
			db.execSQL("replace into audio_file (g_id,category_id,audiofile) values(?,?,?)",
					new Object[] {audiofile.g_id,audiofile.category_id,audiofile.audiofile });
			db.close();
		}
	}

}
