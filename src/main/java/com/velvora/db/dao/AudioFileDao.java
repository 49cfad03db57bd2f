/*
 * Reads and writes audio_file rows, keyed by g_id, through the AudioDbHelper singleton.
 */
package com.velvora.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.db.AudioDbHelper;
import com.velvora.model.AudioFile;

public class AudioFileDao {

    private static AudioDbHelper dbHelper;
    private SQLiteDatabase database;


    public AudioFileDao(Context context) {
        dbHelper = AudioDbHelper.getInstance(context);
    }


    /**
     * Returns a new AudioFile even when no row matches, leaving its fields null; columns are read
     * by position, 1 to 3 after _id, so they must follow the table's column order.
     */
    public synchronized AudioFile getAudioFile(int g_id) {
        database = dbHelper.getReadableDatabase();
        AudioFile audioFiles = new AudioFile();

        String sql = "select * from audio_file where g_id = " + g_id;
        Cursor cursor = database.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            audioFiles.g_id = cursor.getString(1);
            audioFiles.category_id = cursor.getString(2);
            audioFiles.audiofile = cursor.getString(3);
        }
        cursor.close();
        database.close();
        return audioFiles;

    }


    /**
     * 清除音频文件数据表中的所有数据
     */
    public synchronized void clearAudioFiles() {
        database = dbHelper.getReadableDatabase();
        // Deletes every row but, unlike the other methods, leaves the database open.
        database.execSQL("delete from audio_file");
    }


    /**
     * Because g_id is unique, saving a g_id already stored replaces that row rather than adding
     * one.
     */
    public synchronized void saveAudioFile(AudioFile auido) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("replace into audio_file (g_id,category_id,audiofile) values(?,?,?)",
                new Object[]{auido.g_id, auido.category_id, auido.audiofile});
        database.close();
    }


}
