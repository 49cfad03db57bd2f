/*
 * Stores and reads ad click records in the ad_click_info table of the shared ad database. Each
 * call fetches a handle from the helper; insertClick and deleteClick close it right after their
 * statement, while queryClicks returns an open cursor that the caller must read and close.
 */
package com.velvora.adlib.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.adlib.db.AdDatabaseHelper;
import com.velvora.adlib.model.AdClickInfo;

public class AdClickDao {

    /**
     * Static, so every instance shares one helper, and each constructor call reassigns it.
     */
    private static AdDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public AdClickDao(Context context) {
        dbHelper = AdDatabaseHelper.getInstance(context);
    }

    public synchronized Cursor queryClicks() {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from ad_click_info", null);
        return cursor;
    }

    public synchronized void deleteClick(String ad_id) {
        database = dbHelper.getWritableDatabase();
        String sql = "delete from ad_click_info where ad_id = ?";
        database.execSQL(sql, new Object[]{ad_id});
        database.close();
    }

    public synchronized void insertClick(AdClickInfo adClickInfo) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("insert into ad_click_info (ad_id,page,position,click_time,user_id) values(?,?,?,?,?)", new Object[]{adClickInfo.ad_id, adClickInfo.page, adClickInfo.position, adClickInfo.click_time, adClickInfo.user_id});
        database.close();
    }

}
