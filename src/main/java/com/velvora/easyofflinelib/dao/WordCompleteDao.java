/*
 * Stores and reads one row per user in table e_word_complete through a single shared instance.
 * findOne and save each open the shared database through a reference counter, run one statement,
 * then release it, so the connection closes only when the counter returns to zero. The data
 * methods are synchronized on the one instance, so the counter and the db field change on one
 * thread at a time. Dates are written and parsed as yyyy-MM-dd text.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.easyofflinelib.helper.WordOfflineDbHelper;
import com.velvora.easyofflinelib.model.CompleteWords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

public class WordCompleteDao {

    private static WordOfflineDbHelper dbHelper;
    private static WordCompleteDao instance;
    private SQLiteDatabase db;

    /**
     * SimpleDateFormat keeps internal state, and it is used here only inside methods synchronized
     * on this instance.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private WordCompleteDao(Context context) {
        dbHelper = WordOfflineDbHelper.getInstance(context);
    }

    /**
     * 获取单例引用
     * @param context
     * @return
     */
    public static synchronized WordCompleteDao getInstance(Context context) {
		if (instance == null) {
			instance = new WordCompleteDao(context);
        }
        return instance;
    }

    private AtomicInteger mOpenCounter = new AtomicInteger();//打开数据库的计数器
    /**
	 * 打开数据库
	 *
	 * @return
	 */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the first open in a nested run fetches the database: the counter going 0 to 1 opens
        // it, and 1 to 2 reuses the same handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            db = dbHelper.getReadableDatabase();
        }
        return db;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        // The handle is closed only when the last holder releases it, so every openDatabase call
        // needs exactly one matching closeDatabase.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            db.close();
        }
    }

    public synchronized CompleteWords findOne(int user_id) {
        db = openDatabase();
        String sql = "select * from e_word_complete where user_id = " + user_id;
        Cursor cursor = db.rawQuery(sql, null);
        CompleteWords info = null;
        // Only the first matching row is read, and columns are taken by position 0 to 3, so this
        // depends on the table's column order.
        if (cursor.moveToNext()) {
            info = new CompleteWords();

            info.user_id = cursor.getInt(0);
            info.word_count = cursor.getInt(1);
            info.word_list = cursor.getString(2);
            try {
                // If the date text fails to parse, the stack trace is printed, create_time stays
                // unset and the row is still returned.
                info.create_time = format.parse(cursor.getString(3));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        closeDatabase();
        return info;
    }

    public synchronized void save(CompleteWords completeWords) {
        db = openDatabase();
        String sql;
        // Without an update_time, the update_time column is left out of the statement entirely.
        if(completeWords.update_time == null){
            // SQLite's replace overwrites a row that conflicts on a unique constraint instead of
            // failing, so saving again acts as an upsert.
            sql = "replace into e_word_complete (user_id, word_count, word_list, create_time) "
                    + " values("
                    + completeWords.user_id + ", "
                    + completeWords.word_count + ", "
                    + "?, "
                    + "'" + (completeWords.create_time == null ? null : format.format(completeWords.create_time)) + "')";
        }else{
            sql = "replace into e_word_complete (user_id, word_count, word_list, create_time, update_time) "
                    + " values("
                    + completeWords.user_id + ", "
                    + completeWords.word_count + ", "
                    + "?, "
                    + "'" + (completeWords.create_time == null ? null : format.format(completeWords.create_time)) + "', "
                    + "'" + completeWords.update_time + "')";
        }
        // 文本字段以参数绑定，避免其中的引号破坏语句
        db.execSQL(sql, new Object[]{completeWords.word_list});
        closeDatabase();
    }
}
