/*
 * Keeps one SQLite helper for "cet.db", whose only table, audio_file, maps a g_id to a category id
 * and an audio file text.
 */
package com.velvora.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.application.MyApplication;

public class AudioDbHelper extends SQLiteOpenHelper {

    private static AudioDbHelper instance = null;

    private AudioDbHelper(Context context) {
        super(context, "cet.db", null, 1);
    }

    /**
     * The passed context is not used; the one helper is built on MyApplication.instance.
     */
    public static synchronized AudioDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AudioDbHelper(MyApplication.instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        System.out.println("创建了！！！！");
        String sql = "CREATE TABLE IF NOT EXISTS audio_file (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "g_id VARCHAR(10),"
                + "category_id VARCHAR(10),"
                + "audiofile TEXT" + ");";
        db.execSQL(sql);
        // This unique index is what lets AudioFileDao's "replace into" overwrite the row already
        // held for a g_id instead of adding a second one.
        String sql1 = "CREATE UNIQUE INDEX audio_index ON audio_file (g_id);";
        db.execSQL(sql1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
