/*
 * Keeps one last-update time per user in e_word_update_time, stored as text and compared as a
 * long; saveUpdateTime only moves the value forward.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.easyofflinelib.helper.WordOfflineDbHelper;

/**
 * 单词最新更新时间相关的数据库操作
 *
 */
public class UpdateTimeDao {
    private SQLiteDatabase db;
    private static WordOfflineDbHelper dbHelper;

    public UpdateTimeDao(Context context){
        dbHelper = WordOfflineDbHelper.getInstance(context);
    }

    public synchronized void saveUpdateTime(int userId, String current_time) {
        // Example: with 150 stored, "200" is written and "120" leaves 150. A non-numeric
        // current_time throws NumberFormatException.
        if (getUpdateTime(userId) < Long.valueOf(current_time)) {
            db = dbHelper.getReadableDatabase();
            String sql = "replace into e_word_update_time (user_id, last_update_time)  values(" + userId + ", " + "'" + current_time + "')";
            db.execSQL(sql);
            db.close();
        }
    }

    public synchronized long getUpdateTime(int userId) {
        db = dbHelper.getReadableDatabase();
        String sql = "select last_update_time from e_word_update_time where user_id = " + userId;
        Cursor cursor = db.rawQuery(sql, null);
        // A user with no row reads as 0, so the first save of any positive time is written.
        String time = "0";
        if (cursor.moveToNext()) {
            time = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return Long.valueOf(time);
    }
}
