/*
 * Stores login state, the session key and uid, the app name, the test/server environment choice
 * and a notification-bell flag in one private preferences file, with a typed setter and getter for
 * each key. A single instance is created lazily under the class lock, and its constructor puts the
 * preferences handle in a static field that every accessor reads. Each setter writes synchronously
 * with commit(), so the value is on disk when the call returns. Each getter supplies its own
 * default when the key is absent.
 */
package com.velvora.baselib.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvora.baselib.application.BaseApplication;

/**
 * Process-wide singleton. The preferences are created from BaseApplication.instance on the
 * first getInstance() call, so that field must be set before then.
 */
public class SharedPrefHelper {
    /**
     * Created once by getInstance() and never reset, so later calls return the same object.
     */
    private static SharedPrefHelper sharedPrefHelper = null;
    /**
     * Static, but assigned only in the constructor, so it stays null until getInstance() first
     * runs.
     */
    private static SharedPreferences sharedPreferences;
    private static final String IS_LOGIN = "isLogin";
    private static final String SP_FILE_NAME = "baseLib";// 配置文件保存的文件名
    private static final String ISFIRSTIN_TAG = "isFirstIn";// 验证是否是第一次登陆的key
    private static final String LOGIN_KEY = "login_key";
    private static final String LOGIN_UID = "uid";
    private static final String APP_NAME = "current_appName";
    private static final String IS_TEST_ENV = "isTestEnv";
    private static final String SERVER_ENV = "server_env";
    private static final String BELL_IS_SHOW = "bell_is_show";
    /**
     * Public values meant for setServerEnv(); SERVER_COM is also what getServerEnv() returns when
     * nothing has been stored.
     */
    public static final String SERVER_COM = "server_com";
    public static final String SERVER_CN = "server_cn";
    public static final String SERVER_180 = "server_180";

    /**
     * Because the method is synchronized, the null check and the creation happen as one step, so
     * concurrent first calls still build only one instance.
     */
    public static synchronized SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }
    private SharedPrefHelper() {
        // Throws NullPointerException if BaseApplication.instance is still null at first use;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = BaseApplication.instance
                .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }
    /**
     * 设置是否第一次登陆
     */
    public void setFirstIn(boolean flag) {
        // commit() blocks the calling thread until the write finishes; the success flag it returns
        // is ignored here.
        sharedPreferences.edit().putBoolean(ISFIRSTIN_TAG, flag).commit();
    }
    public boolean isFirstIn() {
        // Defaults to true, so a fresh install reports a first launch until setFirstIn(false) is
        // stored.
        return sharedPreferences.getBoolean(ISFIRSTIN_TAG, true);
    }
    // isLogin
    public void setIsLogin(boolean flag) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, flag).commit();
    }
    public boolean isLogin() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }
    // 保存LoginKey
    public void setLoginKey(String Login_key) {
        sharedPreferences.edit().putString(LOGIN_KEY, Login_key).commit();
    }
    public String getLoginkey() {
        // Returns null when no key has been stored, so callers must null-check it.
        return sharedPreferences.getString(LOGIN_KEY, null);
    }
    // 保存Loginuid
    public void setLoginUid(String uid) {
        sharedPreferences.edit().putString(LOGIN_UID, uid).commit();
    }
    public String getLoginUid() {
        return sharedPreferences.getString(LOGIN_UID, null);
    }
    //当前的应用名称
    public void setAppName(String appName) {
        sharedPreferences.edit().putString(APP_NAME, appName).commit();
    }
    public String getAppName() {
        // Returns an empty string rather than null when unset.
        return sharedPreferences.getString(APP_NAME, "");
    }
    //是否为测试环境
    public void setTestEnv(boolean flag) {
        sharedPreferences.edit().putBoolean(IS_TEST_ENV, flag).commit();
    }
    public boolean isTestEnv() {
        return sharedPreferences.getBoolean(IS_TEST_ENV, false);
    }
    //服务器类型
    public void setServerEnv(String serverEnv) {
        sharedPreferences.edit().putString(SERVER_ENV, serverEnv).commit();
    }
    public String getServerEnv() {
        return sharedPreferences.getString(SERVER_ENV, SERVER_COM);
    }
    //是否显示通知
    public void setBellShow(boolean isShow) {
        sharedPreferences.edit().putBoolean(BELL_IS_SHOW, isShow).commit();
    }
    public boolean getBellIsShow() {
        // Defaults to false, so the bell stays hidden until it is enabled.
        return sharedPreferences.getBoolean(BELL_IS_SHOW, false);
    }
}
