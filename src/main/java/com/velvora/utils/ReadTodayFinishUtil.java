/*
 * Keeps a per-day, per-user count of finished reading items in the "read_finish_file" preferences
 * file. Each key joins the current date string, "_read_finish_key_" and the user id, so a new day
 * or another user starts from 0 with no reset step. Add increments the count, set overwrites it
 * and get reads it.
 */
package com.velvora.utils;

import android.content.Context;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.PreferencesUtil;

public class ReadTodayFinishUtil {

    public static final String READ_FINISH_FILE = "read_finish_file";
    public static final String READ_FINISH_KEY = "_read_finish_key_";

    public static void addTodayFinish(Context context){
        UserInfo userInfo = UserInfo.getInstance(context);
        String keyStr = DateUtil.getCurrentTimeYYYYMMDD() + READ_FINISH_KEY + userInfo.userId;
        // A missing key reads as 0, so the first finish of the day stores 1.
        int howMuch = PreferencesUtil.getInt(context, READ_FINISH_FILE, keyStr, 0);
        PreferencesUtil.putInt(context, READ_FINISH_FILE, keyStr, (howMuch + 1));
    }
    public static void setTodayFinish(Context context,int finish){
        UserInfo userInfo = UserInfo.getInstance(context);
        String keyStr = DateUtil.getCurrentTimeYYYYMMDD() + READ_FINISH_KEY + userInfo.userId;
        // This overwrites the count instead of adding to it.
        PreferencesUtil.putInt(context, READ_FINISH_FILE, keyStr, finish);
    }
    public static int getTodayFinish(Context context){
        UserInfo userInfo = UserInfo.getInstance(context);
        String keyStr = DateUtil.getCurrentTimeYYYYMMDD() + READ_FINISH_KEY + userInfo.userId;
        return PreferencesUtil.getInt(context, READ_FINISH_FILE, keyStr, 0);
    }
}
