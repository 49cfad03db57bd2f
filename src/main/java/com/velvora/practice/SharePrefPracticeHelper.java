/*
 * Stores practice progress in a private preferences file, using keys built from a prefix, a user
 * id and often a category number. The lazily created singleton opens the file through the
 * application instance, which must exist before getInstance is first called. Each setter commits
 * synchronously, and each getter returns a default when the key is absent.
 */
package com.velvora.practice;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvora.application.MyApplication;
import com.velvora.baselib.util.DateUtil;

public class SharePrefPracticeHelper{

    private static SharePrefPracticeHelper sharedPrefHelper = null;
    
    private static final String SP_FILE_NAME = "practice";
    
    private static SharedPreferences sharedPreferences ;
    
    
    public static synchronized SharePrefPracticeHelper getInstance() {
        
        if(sharedPrefHelper == null) {
            
            sharedPrefHelper = new SharePrefPracticeHelper();
            
        }
        
        return sharedPrefHelper;
    }
    
    
    private SharePrefPracticeHelper () {
        
        sharedPreferences = MyApplication.instance.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        
    }
    public void setFirst(String uid){
    	sharedPreferences.edit().putString(uid+"practiceTime", DateUtil.getCurrentTimeYYYYMMDD()).commit();
    }
    public String getFirst(String uid){
    	return sharedPreferences.getString(uid+"practiceTime", "2000-01-01");
    }
    
    public void setG_id(String uid, int cate,int g_id){
    	 // Key parts are joined without a separator, so uid "12" with cate 3 gives the key
    	 // "g_id123".
    	 sharedPreferences.edit().putInt("g_id"+uid+cate, g_id).commit();
    }
    public int getG_id(String uid, int cate){
    	return sharedPreferences.getInt("g_id"+uid+cate, 0);
    }
    
    public void setNG_id(String uid, int cate,int g_id){
   	 sharedPreferences.edit().putInt("ng_id"+uid+cate, g_id).commit();
   }
    public int getNG_id(String uid, int cate){
    	return sharedPreferences.getInt("ng_id"+uid+cate, 0);
    }
    
    public void setNum(String uid, int cate,int num){
    	sharedPreferences.edit().putInt("num"+uid+cate, num).commit();
    }
    public int getNum(String uid,int cate){
    	return sharedPreferences.getInt("num"+uid+cate, 0);
    }
    public void setTotal( int cate,int num){
    	// Totals are keyed by category alone, so all users share them.
    	sharedPreferences.edit().putInt("total"+cate, num).commit();
    }
    public int getTotal(int cate){
    	return sharedPreferences.getInt("total"+cate, 0);
    }
    
    public void setAsycDate(String uid,String data){
    	sharedPreferences.edit().putString("savedate"+uid, data).commit();
    }
    public String getAsycDate(String uid){
    	// The default is the string "0" rather than a date, so callers must handle that marker.
    	return sharedPreferences.getString("savedate"+uid, "0");
    }
}
