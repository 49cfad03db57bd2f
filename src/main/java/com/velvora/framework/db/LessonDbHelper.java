/*
 * Gives the whole app one SQLiteOpenHelper for the lesson database, which builds the lesson table
 * from LessonBean's column-name constants when the database file is first created. getInstance
 * creates that single helper on first use, so every caller shares one helper. The schema version
 * is 1, and onUpgrade only prints a message, so raising the version leaves the existing table and
 * rows unchanged.
 */
package com.velvora.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.framework.db.bean.LessonBean;

public class LessonDbHelper extends SQLiteOpenHelper {

    private static LessonDbHelper instance = null;

    /**
     * synchronized stops two threads from each creating a helper on first use; the context passed
     * on later calls is ignored.
     */
    public synchronized static LessonDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LessonDbHelper(context);
        }

        return instance;
    }

    private LessonDbHelper(Context context) {
        super(context, "toelfzj_lesson.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建了！！！！");
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(LessonBean.TABLE_NAME).append(" (");
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so _id is filled in automatically
        // when an insert leaves it out.
        sql.append(LessonBean.COLUMN_ID).append(" INTEGER PRIMARY KEY,");
        sql.append(LessonBean.COLUMN_UID).append(" VARCHAR(20),");
        sql.append(LessonBean.COLUMN_LESSON_ID).append(" VARCHAR(50),");
        sql.append(LessonBean.COLUMN_TITLE).append(" TEXT,");
        sql.append(LessonBean.COLUMN_PLAYTIME).append(" INTEGER,");
        sql.append(LessonBean.COLUMN_CURRENTPAGE).append(" INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("升级了！！！！");
    }
}
