/*
 * Lists the meanings of one vocabulary entry from the same word database file that NewWordDao
 * reads, opened the same way: a missing file starts an asynchronous copy, and db stays null unless
 * the file exists at the second check. findMeanings returns every e_word_meaning row for the given
 * vocabulary id, in query order. It returns an empty list when db is null or no row matches.
 */
package com.velvora.framework.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.framework.util.StorageManager;

import java.io.File;
import java.util.ArrayList;

public class NewWordMeaningDao {

    private SQLiteDatabase db;

    public NewWordMeaningDao(Context _context) {
        StorageManager.init(_context);
        // 获取数据库文件路径
        String path = StorageManager.dataPath + "/easy_new_words.db";
        File file = new File(path);
        if (!file.exists()) {
            StorageManager.getInstance().copyDatabaseAsync(_context); // 将数据库文件复制到手机上
        }

        if (file.exists()) {
            db = SharedDatabases.open(path);
        }
    }

    public ArrayList<NewWordMeaning> findMeanings(int vocabulary_id) {
        ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
        if (db != null) {
            // vocabulary_id + "" turns the int into the string bind argument that query takes.
            Cursor cursor = db.query("e_word_meaning", null, "vocabulary_id=?", new String[]{vocabulary_id + ""}, null, null, null);
            while (cursor.moveToNext()) {
                NewWordMeaning meaning = new NewWordMeaning();
                meaning.id = cursor.getInt(cursor.getColumnIndex("id"));
                meaning.vocabulary_id = cursor.getInt(cursor.getColumnIndex("vocabulary_id"));
                // A period is appended to the part of speech, so "n" becomes "n."; a null pos
                // becomes "null.".
                meaning.pos = cursor.getString(cursor.getColumnIndex("pos")) + ".";
                meaning.text = cursor.getString(cursor.getColumnIndex("text"));
                meanings.add(meaning);
            }
            cursor.close();
        }

        return meanings;
    }
}
