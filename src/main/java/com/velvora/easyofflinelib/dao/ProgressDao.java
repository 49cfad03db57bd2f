/*
 * Keeps per-user, per-word-type study progress snapshots in e_word_progress. getProgress and
 * saveProgress go through the reference-counted open and close. getCreateTime and
 * updateWordComplete take the handle straight from the helper. saveProgress writes a row and then
 * reads the newest row back through getProgress. updateWordComplete finds the newest snapshot date
 * with getCreateTime before it updates.
 */
package com.velvora.easyofflinelib.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.easyofflinelib.helper.WordOfflineDbHelper;
import com.velvora.easyofflinelib.model.Progress;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单词进度相关的数据库操作
 *
 */
public class ProgressDao {
    private SQLiteDatabase db;
    private static WordOfflineDbHelper dbHelper;

    private static ProgressDao instance = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private AtomicInteger openCount = new AtomicInteger();

    private ProgressDao(Context context) {
        dbHelper = WordOfflineDbHelper.getInstance(context);
    }

    public static synchronized ProgressDao getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDao(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            db = dbHelper.getReadableDatabase();
        }
        return db;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * 从数据库中读最新产生的一个progress
     */
    public synchronized Progress getProgress(Integer wordTypeId, Integer userId) {
        Progress progress = null;
        db = openDatabase();
        // Picks the newest row by create_time for this user and word type. Dates are stored as
        // yyyy-MM-dd text, so text order matches date order.
        String sql = "select * from e_word_progress where user_id = " + userId +
                " and word_type_id = " + wordTypeId +
                " order by create_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            progress = new Progress();
            // Columns are read by position, so the table's column order matters; wtid takes the
            // word_type_id value.
            progress.user_id = cursor.getInt(0); // user_id
            progress.wtid = cursor.getInt(1); // word_type_id
            progress.days_studied = cursor.getInt(2);
            progress.word_new = cursor.getInt(3);
            progress.word_known = cursor.getInt(4);
            progress.word_complete = cursor.getInt(5);
            progress.word_studying = cursor.getInt(6);
            progress.wgroups = cursor.getInt(7);
            try {
                // The parsed day becomes a java.sql.Date. A parse failure leaves create_time null,
                // but the object is still returned.
                progress.create_time = new Date(dateFormat.parse(cursor.getString(8)).getTime()); // create_time
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        closeDatabase();
        return progress;
    }

    /**
     * 保存progress, wtid, user_id相同的覆盖(replace)
     */
    public synchronized Progress saveProgress(Progress progress) {
        db = openDatabase();
        // java.sql.Date.toString gives yyyy-mm-dd, the same form getProgress parses. A null
        // create_time is written as the text 'null'.
        String sql = "replace into e_word_progress (user_id, word_type_id, studied_days, word_new, word_known, word_complete, word_studying, wgroups, create_time )  values("
                + progress.user_id + ", "
                + progress.wtid + ", "
                + progress.days_studied + ", "
                + progress.word_new + ", "
                + progress.word_known + ", "
                + progress.word_complete + ", "
                + progress.word_studying + ", "
                + progress.wgroups + ", "
                + "'" + progress.create_time + "')";
        db.execSQL(sql);
        // Closing here drops the count before getProgress opens the database again. The lock is
        // reentrant, so that nested synchronized call does not block.
        closeDatabase();
        // 保存后重新读取数据库中最新的progress
        Progress newProgress = getProgress(progress.wtid, progress.user_id);
        return newProgress;
    }

    /**
     * 获取最新progress的创建时间
     */
    public synchronized Date getCreateTime(Integer userId){
        // Looks across every word type of the user, unlike getProgress. It opens the handle
        // without the count and leaves it open, and updateWordComplete relies on that handle.
        db = dbHelper.getReadableDatabase();
        Date create_time = null;
        String sql = "select create_time from e_word_progress where user_id = " + userId +
                " order by create_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()){
            try {
                create_time = new Date(dateFormat.parse(cursor.getString(0)).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return create_time;
    }

    /**
     * 更新最新progress中已经掌握的单词数
     */
    public synchronized void updateWordComplete(Integer userId, Integer word_complete){
        // getCreateTime runs while this string is built, before execSQL, and it assigns db, the
        // handle used and closed below. Every row of the user whose create_time equals that newest
        // date is updated, so several word types saved on the same day all change.
        String sql = "update e_word_progress set word_complete = " + word_complete +
                " where user_id = " + userId +
                " and create_time = " + "'" + getCreateTime(userId) + "'";
        db.execSQL(sql);
        db.close();
    }

}
