/*
 * Looks up a word's id and phonetic spellings in a word database file under
 * StorageManager.dataPath. The constructor opens that file through SharedDatabases only if it
 * exists. When the file is missing, it starts an asynchronous copy and then checks again. If the
 * file is still absent, db stays null, and findWord returns a NewWord with no fields set.
 */
package com.velvora.framework.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.baselib.util.SharedDatabases;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.framework.util.StorageManager;

import java.io.File;

/**
 * 单词查询工具类
 */
public class NewWordDao {

    private SQLiteDatabase db;

    public NewWordDao(Context context) {

        StorageManager.init(context);
        String path = StorageManager.dataPath + "/easy_new_words.db";
        File file = new File(path);
        if (!file.exists()) {
            StorageManager.getInstance().copyDatabaseAsync(context); // 将数据库文件复制到手机上
        }

        if (file.exists()) {
            db = SharedDatabases.open(path);
        }
    }

    /**
     * 获取单词对象
     */
    public NewWord findWord(String word) {

        NewWord newWord = new NewWord();
        if (db != null) {
            // lower() on both sides makes the match case-insensitive, so "Apple" finds a row
            // stored as "apple"; only the first matching row is read.
            Cursor cursor = db.query("e_vocabulary", null, "lower(word)=lower(?)", new String[]{word}, null, null, null);
            if (cursor.moveToNext()) {

                newWord.vocabulary_id = cursor.getInt(cursor.getColumnIndex("id"));
                newWord.word = cursor.getString(cursor.getColumnIndex("word"));
                newWord.ph_am = cursor.getString(cursor.getColumnIndex("phonetic"));
                newWord.ph_en = cursor.getString(cursor.getColumnIndex("en_phonetic"));
            }
            cursor.close();
        }
        return newWord;
    }

}
