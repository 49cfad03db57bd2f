/*
 * Process-wide singleton over the private SharedPreferences file "project". It stores app flags
 * and per-user settings. Per-user keys are built by joining the uid directly to a key suffix with
 * no separator. Every setter writes with commit(), so it blocks until the value is on disk.
 * Numeric settings are stored as strings with string defaults.
 */
package com.velvora.core.spfs;

import android.content.SharedPreferences;

import com.velvora.application.MyApplication;
import com.velvora.baselib.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SharedPrefHelper {

    private static final String SP_FILE_NAME = "project";


    private static final String ISFIRSTIN_TAG = "isFirstIn";

    private static final String IS_LOGIN = "isLogin";

    private static final String LIMIT_TIME_DAY = "limit_time_day";

    private static final String LIMIT_TIME_DATE = "limit_time_date";

    /**
     * 模考id
     */
    private static final String EXAM_ID = "exam_id";
    /**
     * 是否显示模考
     */
    private static final String IS_EXAM_SHOW = "exam_id_show";

    private static final String IS_NEED_UPDATE = "is_update";

    private static final String DAILY_NUM = "daily_num";
    private static final String IS_RAND = "is_rand";
    private static final String FINISH_NUM = "finish_num";

    //日夜模式
    private static final String IS_NIGHT = "isnight";
    private static final String IS_FIRST_NIGHT = "isfirstnight";


    /**
     * 分析选择
     */
    private static final String IS_FIRST = "isfirst";

    private static SharedPrefHelper sharedPrefHelper = null;
    /**
     * Static but assigned in the private constructor, so it is usable only after getInstance() has
     * run once.
     */
    private static SharedPreferences sharedPreferences;


    /**
     * Lazily created on first use. MyApplication.instance must already be set, or the
     * constructor fails.
     */
    public static synchronized SharedPrefHelper getInstance() {
        // The synchronized method ensures that racing first calls still create only one instance.
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    private SharedPrefHelper() {
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = MyApplication.instance.getSharedPreferences(SP_FILE_NAME, 0);
    }

    public void clearCache(){
        // Removes every key in the file, including all users' prefixed values. The boolean result
        // of commit() is ignored.
        sharedPreferences.edit().clear().commit();
    }

    public void setFirstIn(boolean flag) {
        sharedPreferences.edit().putBoolean(ISFIRSTIN_TAG, flag).commit();
    }

    public boolean isFirstIn() {
        // The true default makes a fresh install count as a first launch until setFirstIn(false)
        // is stored.
        return sharedPreferences.getBoolean(ISFIRSTIN_TAG, true);
    }

    public void setIsLogin(boolean flag) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, flag).commit();
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * 点个赞
     */
    public void setZanTime(String uid) {
        // The key is the uid followed by "zanTime". For example, uid "42" gives "42zanTime", and a
        // null uid gives "nullzanTime".
        sharedPreferences.edit().putString(uid + "zanTime", DateUtil.getCurrentTimeYYYYMMDD()).commit();
    }

    public String getZanTime(String uid) {
        // A date far in the past is returned when nothing has been stored for this uid.
        String timestamp = sharedPreferences.getString(uid + "zanTime", "2000-01-01");
        return timestamp;
    }

    /**
     * 设置每天的练习数量
     */
    public void setDailyNum(String uid, String daily_num) {
        sharedPreferences.edit().putString(uid + DAILY_NUM, daily_num).commit();
    }

    public String getDailyNum(String uid) {
        // With uid "42", this reads key "42daily_num" and yields "10" when it is unset. Callers
        // must parse the string.
        String daily_num = sharedPreferences.getString(uid + DAILY_NUM, "10");
        return daily_num;
    }

    public void setIsRand(String uid, String is_rand) {
        sharedPreferences.edit().putString(uid + IS_RAND, is_rand).commit();
    }

    public String isRand(String uid) {
        String is_rand = sharedPreferences.getString(uid + IS_RAND, "1");
        return is_rand;
    }

    public void setFinishNum(String uid, String finish_num) {
        sharedPreferences.edit().putString(uid + FINISH_NUM, finish_num).commit();
    }

    public String getFinishNum(String uid) {
        return sharedPreferences.getString(uid + FINISH_NUM, "0");
    }


    /**
     * 应用更新提示，6小时检查一次
     */
    public void setUpdatetime(String key) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Date timestemp = calendar.getTime();
        // Stores the current epoch millis. The Locale does not change this value.
        sharedPreferences.edit().putLong(key, timestemp.getTime()).commit();
    }

    public boolean getUpdatetime(String key) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Date now = calendar.getTime();
        // The default of 1 ms makes a key that was never set look decades old, so the check
        // returns true.
        long update = sharedPreferences.getLong(key, 1);
        // Integer division truncates to whole hours. A gap of 5 h 59 m gives 5, which is false,
        // and 6 h gives 6, which is true. A clock set back gives a negative value, which is false.
        long interval = (now.getTime() - update) / 3600 / 1000;
        if (interval >= 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 应用更新
     */
    public String getUpdateData() {
        return sharedPreferences.getString(IS_NEED_UPDATE, "");
    }

    public void putUpdateData(String data) {
        sharedPreferences.edit().putString(IS_NEED_UPDATE, data).commit();
    }


    public boolean getIsNight() {
        return sharedPreferences.getBoolean(IS_NIGHT, false);
    }

    public void setIsNight(boolean isNignt) {
        sharedPreferences.edit().putBoolean(IS_NIGHT, isNignt).commit();
    }


    public boolean getIsFirstNight() {
        return sharedPreferences.getBoolean(IS_FIRST_NIGHT, true);
    }

    public void setIsFirstNight(boolean isFirstNight) {
        sharedPreferences.edit().putBoolean(IS_FIRST_NIGHT, isFirstNight).commit();
    }

    /**
     * 是否为第一次查看成绩分析
     */
    public boolean getIsFirstLookAnlysis() {
        return sharedPreferences.getBoolean(IS_FIRST, true);
    }

    public void setIsFirstLookAnlysis(boolean isFirstLook) {
        sharedPreferences.edit().putBoolean(IS_FIRST, isFirstLook).commit();
    }


    public String getUpdateExam() {
        return sharedPreferences.getString(EXAM_ID, "");
    }

    public void setUpdateExam(String exam_id) {
        sharedPreferences.edit().putString(EXAM_ID, exam_id).commit();
    }

    public boolean getExamShow() {
        return sharedPreferences.getBoolean(IS_EXAM_SHOW, false);
    }

    public void setExamShow(boolean show) {
        sharedPreferences.edit().putBoolean(IS_EXAM_SHOW, show).commit();
    }


    public void setLimitTimeDay(String uid, String timed){
        sharedPreferences.edit().putString(uid+LIMIT_TIME_DAY, timed).commit();
    }

    public String getLimitTimeDay(String uid){
        // Per-user value, with "0" as the default when unset.
        return sharedPreferences.getString(uid+LIMIT_TIME_DAY, "0");
    }

    public void setLimitTimeDate(String uid, String date){
        sharedPreferences.edit().putString(uid+LIMIT_TIME_DATE, date).commit();
    }

    public String getLimitTimeDate(String uid){
        return sharedPreferences.getString(uid+LIMIT_TIME_DATE, "0");
    }

}
