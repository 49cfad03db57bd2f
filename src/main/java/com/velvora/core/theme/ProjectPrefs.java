/*
 * Wraps one SharedPreferences file holding app-wide flags and per-user counters and dates, keying
 * the per-user values by putting the user id in front of a fixed suffix. The lazy singleton must
 * not be created before MyApplication.instance is set, because the constructor reads it.
 */
package com.velvora.core.theme;

import android.content.SharedPreferences;

import com.velvora.application.MyApplication;
import com.velvora.baselib.util.DateUtils;

public class ProjectPrefs {

	private static ProjectPrefs instance = null;
	/**
	 * Static but assigned by the constructor, so it is only usable once getInstance has run.
	 */
	private static SharedPreferences prefs;

	public synchronized static ProjectPrefs getInstance() {
		if (instance == null) {instance = new ProjectPrefs();}
		return instance;
	}

	private ProjectPrefs() {
		prefs = MyApplication.instance.getSharedPreferences("project", 0);
	}
	
	 /**
     * 清除所有存储数据
     */
    public void clearAll() {
        // Also removes isfirst, so isFirst returns true again afterwards.
        prefs.edit().clear().commit();
    }

	public void setZanTime(String user_id){
		// Keys have no separator, and a null user id becomes the text null, giving the key
		// nullzanTime.
		prefs.edit().putString(user_id+"zanTime", DateUtils.getNowDate()).commit();
	}
	public String getZanTime(String user_id){
		// Until setZanTime has run for this user, this returns the fixed default 2000-01-01.
		return prefs.getString(user_id+"zanTime","2000-01-01");
	}

	public void setFinishNum(String user_id,String num){
		prefs.edit().putString(user_id+"finish_num", num).commit();
	}
	public String getFinishNum(String user_id){
		return prefs.getString(user_id+"finish_num","0");
	}
	
	public String getIsUpdate(){
		return prefs.getString("is_update","");
	}
	
	public void setIsUpdate(String str){
		prefs.edit().putString("is_update", str).commit();
	}
	
	public boolean isNight() {
		return prefs.getBoolean("isnight", false);
	}

	public boolean isFirst() {
		return prefs.getBoolean("isfirst", true);
	}

	public void setFirst(boolean first) {
		prefs.edit().putBoolean("isfirst", first).commit();
	}

	public void setLimitTimeDay(String user_id, String day){
		prefs.edit().putString(user_id+"limit_time_day", day).commit();
	}

	public String getLimitTimeDay(String user_id){
		return prefs.getString(user_id+"limit_time_day", "0");
	}

	public void setLimitTimeDate(String user_id, String date ){
		prefs.edit().putString(user_id+"limit_time_date", date).commit();
	}

	public String getLimitTimeDate(String user_id){
		return prefs.getString(user_id+"limit_time_date", "0");
	}
}
