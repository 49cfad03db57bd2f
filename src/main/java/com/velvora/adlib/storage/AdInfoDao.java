/*
 * Keeps ad definitions in the ad_info table, with methods to insert, count, list and trim the
 * lowest-id rows. Each method opens a handle through the shared helper and stores it in the
 * database field, which close() later shuts. queryAll leaves that handle open so the cursor it
 * returns stays usable until the caller calls close().
 */
package com.velvora.adlib.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.adlib.db.AdDatabaseHelper;
import com.velvora.adlib.model.AdInfo;

public class AdInfoDao {

    private static AdDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public AdInfoDao(Context context) {
        dbHelper = AdDatabaseHelper.getInstance(context);
    }

    /**
     * Deletes the rows with the smallest _id values, for example ids 4 and 7 when the ids are 4,
     * 7, 9 and 12 and number is 2. The number is joined into the SQL text rather than bound.
     */
    public synchronized void deleteFirst(int number) {
        database = dbHelper.getWritableDatabase();
        String sql = "delete from ad_info where _id in (select _id from ad_info order by _id limit 0," + number + ")";
        database.execSQL(sql);
        database.close();
    }

    /**
     * Counts by loading every row and reading the cursor's size.
     */
    public synchronized int count() {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from ad_info", null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    public synchronized Cursor queryAll() {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from ad_info", null);
        return cursor;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
        }
    }

    public synchronized void insertAd(AdInfo adinfo) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("insert into ad_info (ad_id,title,page_code,position_code,start_time, end_time, display_duration, jump_url, jump_page, jump_params, image_url) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{adinfo.ad_id, adinfo.title, adinfo.page_code, adinfo.position_code, adinfo.start_time, adinfo.end_time, adinfo.display_duration, adinfo.jump_url, adinfo.jump_page, adinfo.jump_params, adinfo.image_url});
        database.close();
    }

}
