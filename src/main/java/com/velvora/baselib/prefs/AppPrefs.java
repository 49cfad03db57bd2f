/*
 * Lazily created singleton around the private SharedPreferences file "baseLib", storing login key,
 * uid, saved device id, current app name and server environment as strings. The constructor reads
 * BaseApplication.instance, so getInstance must not run before that is set. Setters use commit(),
 * writing synchronously before returning.
 */
package com.velvora.baselib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvora.baselib.application.BaseApplication;

public class AppPrefs{
	
	private static AppPrefs instance;
	/**
	 * Static but assigned in the constructor, which getInstance runs at most once.
	 */
	private static SharedPreferences prefs;
	
	public static synchronized AppPrefs getInstance() {
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}
	
	private AppPrefs() {
		prefs = BaseApplication.instance.getSharedPreferences("baseLib", Context.MODE_PRIVATE);
	}
	
	public void setLoginKey(String loginKey) {
		prefs.edit().putString("login_key", loginKey).commit();
	}
	
	public String getLoginKey() {
		return prefs.getString("login_key", null);
	}
	
	public void setUid(String uid) {
		prefs.edit().putString("uid", uid).commit();
	}
	
	public String getUid() {
		return prefs.getString("uid", null);
	}
	
    public void setSavedImei(String imei) {
    	prefs.edit().putString("save_imei", imei).commit();
    }
    
    public String getSavedImei() {
        return prefs.getString("save_imei", null);
    }
    
    public void setCurrentAppName(String appName) {
		prefs.edit().putString("current_appName", appName).commit();
	}
	
	public String getCurrentAppName() {
		// Unlike the other getters, returns an empty string rather than null when nothing is
		// stored.
		return prefs.getString("current_appName", "");
	}
	
	public void setServerEnv(String env) {
		prefs.edit().putString("server_env", env).commit();
	}
	
	public String getServerEnv() {
		// Falls back to "server_com" until setServerEnv has stored a value.
		return prefs.getString("server_env", "server_com");
	}
	
}
