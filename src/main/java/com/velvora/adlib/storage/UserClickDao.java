/*
 * Records which user clicked which ad in user_click_info, and checks whether the current user has
 * already clicked one. Both methods read the user id from UserInfo at call time, so the answer
 * follows whichever user is signed in then.
 */
package com.velvora.adlib.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.adlib.db.AdDatabaseHelper;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;

public class UserClickDao {

    private static AdDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Kept so UserInfo can be looked up on each call.
     */
    private Context context;

    public UserClickDao(Context context) {
        dbHelper = AdDatabaseHelper.getInstance(context);
        this.context = context;
    }

    public synchronized void insertUserClick(String ad_id) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("insert into user_click_info (ad_id,user_id)  values(?,?)", new Object[]{ad_id, UserInfo.getInstance(context).userId});
        database.close();
    }

    /**
     * Any query error is logged and reported as false, meaning not yet clicked. The user id is
     * bound as text through String.valueOf.
     */
    public synchronized boolean hasClicked(String ad_id) {
        boolean result = false;
        database = dbHelper.getReadableDatabase();
        String sql = "select ad_id from user_click_info where ad_id = ? and user_id = ?";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{ad_id, String.valueOf(UserInfo.getInstance(context).userId)});
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            DebugLog.logDebug("db exception");
        }
        return result;
    }

}
