/*
 * Reads saved lesson rows from the lesson database by lesson id. The constructor stores the shared
 * helper in a static field. findLesson then gets a readable database, maps the matching row onto a
 * LessonBean and closes the cursor.
 */
package com.velvora.framework.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.framework.db.LessonDbHelper;
import com.velvora.framework.db.bean.LessonBean;

public class LessonDao {

    private static LessonDbHelper dbHelper;
    private SQLiteDatabase db;

    public LessonDao(Context context) {
        dbHelper = LessonDbHelper.getInstance(context);
    }

    public synchronized LessonBean findLesson(String lesson_id){
        db = dbHelper.getReadableDatabase();
        // lesson_id + "" turns a null id into the text "null" rather than a null bind argument.
        Cursor cursor = db.query(LessonBean.TABLE_NAME, null, LessonBean.COLUMN_LESSON_ID + "=?", new String[]{lesson_id + ""}, null, null, null);
        LessonBean bean = null;
        // When several rows share the id, each one overwrites the bean, so the last row returned
        // wins; when no row matches, the method returns null.
        while (cursor.moveToNext()) {
            bean = new LessonBean();
            bean.uid = cursor.getString(cursor.getColumnIndex(LessonBean.COLUMN_UID));
            bean.lesson_id = cursor.getString(cursor.getColumnIndex(LessonBean.COLUMN_LESSON_ID));
            bean.title = cursor.getString(cursor.getColumnIndex(LessonBean.COLUMN_TITLE));
            bean.playTime = cursor.getInt(cursor.getColumnIndex(LessonBean.COLUMN_PLAYTIME));
            bean.currentPage = cursor.getInt(cursor.getColumnIndex(LessonBean.COLUMN_CURRENTPAGE));
        }
        cursor.close();
        return bean;
    }
}
