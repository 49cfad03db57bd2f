/*
 * Keeps word-study progress in key-value preferences through PrefsUtils: update times, a save
 * date, cached home data as JSON, and a set of counters. Counters are changed by reading the
 * current value and writing it back plus an increment, and each counter has a reset to zero. The
 * studying-group slot uses -1 for none.
 */
package com.velvora.easywordlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.model.WordHomeData;

public class WordPrefs {
    /**
     * 将更新时间戳保存在本地
     *
     * @param context
     * @param time
     */
    public static void setUpdateTime(Context context, String time) {
        PrefsUtils.putString(context, "word_update_time5", time);
    }

    /**
     * 新单词更新时间
     *
     * @param context
     * @param updatetime
     */
    public static void setNewWordUpdateTime(Context context, String updatetime) {
        PrefsUtils.putString(context, "new_word_update_time", updatetime);
    }

    public static void setSaveDate(Context context) {
        PrefsUtils.putString(context, "word_save_date", AppInfo.getToday());
    }

    /**
     * True only when the date stored by setSaveDate equals AppInfo.getToday() exactly, so the
     * result turns false once that value changes.
     */
    public static boolean isSavedToday(Context context) {
        String date = PrefsUtils.getString(context, "word_save_date", "");
        return date.equals(AppInfo.getToday());
    }

    /**
     * A null data writes an empty string, which getHomeData reads back as null.
     */
    public static void setHomeData(final Context context, final WordHomeData data) {
        if (data != null) {
            PrefsUtils.putString(context, "word_home_date", JSON.toJSONString(data));
        } else {
            PrefsUtils.putString(context, "word_home_date", "");
        }

    }

    /**
     * Returns null when nothing is stored, the stored string is empty, or fastjson fails to parse
     * it into WordHomeData.
     */
    public static WordHomeData getHomeData(Context context) {
        String json = PrefsUtils.getString(context, "word_home_date", "");
        WordHomeData data = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                data = JSON.parseObject(json, WordHomeData.class);
            } catch (Exception e) {
                data = null;
            }
        }
        return data;
    }

    /**
     * 学习完成个数
     *
     * @param context
     */
    public static void incrementTodayStudied(Context context) {
        // Example: a stored 4 becomes 5; with nothing stored, the default 0 becomes 1.
        int tudayStudied = getTodayStudied(context);
        PrefsUtils.putInt(context, "word_today_studied", tudayStudied + 1);
    }

    public static void resetTodayStudied(Context context) {
        PrefsUtils.putInt(context, "word_today_studied", 0);
    }

    public static int getTodayStudied(Context context) {
        return PrefsUtils.getInt(context, "word_today_studied", 0);
    }


    /**
     * 设置当前学习组
     *
     * @param context
     */
    public static void setTodayStudying(Context context, int groupNum) {
        PrefsUtils.putInt(context, "word_today_studying", groupNum);
    }

    /**
     * Uses -1 to match the default in getTodayStudying, so a cleared slot and a never-set slot
     * read the same.
     */
    public static void clearTodayStudying(Context context) {
        PrefsUtils.putInt(context, "word_today_studying", -1);
    }

    public static int getTodayStudying(Context context) {
        return PrefsUtils.getInt(context, "word_today_studying", -1);
    }

    /**
     * 复习组
     *
     * @param context
     */
    public static void addReviewNum(Context context, int value) {
        // value may be any int; a negative value lowers the count, so a stored 3 plus -1 gives 2.
        int reviewNum = getReviewNum(context);
        // Logs the count before value is added, not the new total.
        DebugLog.logDebugWithTag("summer", "保存新复习的组：" + reviewNum);
        PrefsUtils.putInt(context, "word_review_num", reviewNum + value);
    }

    public static void resetReviewNum(Context context) {
        PrefsUtils.putInt(context, "word_review_num", 0);
    }

    public static int getReviewNum(Context context) {
        return PrefsUtils.getInt(context, "word_review_num", 0);
    }

    /**
     * 已复习组，完成一组保存一次数据
     *
     * @param context
     */
    public static void incrementReviewed(Context context) {
        int reviewed = getReviewed(context);
        DebugLog.logDebugWithTag("summer", "保存复习完成的组：" + reviewed);
        PrefsUtils.putInt(context, "word_reviewed_num", reviewed + 1);
    }

    public static void resetReviewed(Context context) {
        PrefsUtils.putInt(context, "word_reviewed_num", 0);
    }

    public static int getReviewed(Context context) {
        // Reads the preference twice, once for the log and once for the return value.
        DebugLog.logDebugWithTag("summer", "获取复习完成的组：" + PrefsUtils.getInt(context, "word_reviewed_num", 0));
        return PrefsUtils.getInt(context, "word_reviewed_num", 0);
    }

    /**
     * 正在学习个数
     *
     * @param context
     */
    public static void addStudyingNum(Context context, int value) {
        int studyingNum = getStudyingNum(context);
        PrefsUtils.putInt(context, "word_studying_num", studyingNum + value);
    }

    public static void resetStudyingNum(Context context) {
        PrefsUtils.putInt(context, "word_studying_num", 0);
    }

    public static int getStudyingNum(Context context) {
        return PrefsUtils.getInt(context, "word_studying_num", 0);
    }

    /**
     * 已掌握个数
     *
     * @param context
     */
    public static void addMasterNum(Context context, int value) {
        // Uses the same read-then-add steps as addStudyingNum; with no stored value the count
        // starts from 0.
        int masterNum = getMasterNum(context);
        PrefsUtils.putInt(context, "word_master_num", masterNum + value);
    }

    public static void resetMasterNum(Context context) {
        PrefsUtils.putInt(context, "word_master_num", 0);
    }

    public static int getMasterNum(Context context) {
        return PrefsUtils.getInt(context, "word_master_num", 0);
    }

    /**
     * 距离某天的天数
     *
     * @param context
     */
    public static void setDaysFuture(Context context, int days) {
        PrefsUtils.putInt(context, "days_future", days);
    }


}
