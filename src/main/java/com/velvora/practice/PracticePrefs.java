package com.velvora.practice;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvora.application.MyApplication;

/**
 * Single process-wide store over the "practice" preferences file. The first getInstance() call
 * needs MyApplication.instance to be set.
 */
public class PracticePrefs {

    private static PracticePrefs instance = null;
    private static SharedPreferences prefs;

    public static synchronized PracticePrefs getInstance() {
        if (instance == null) {
            instance = new PracticePrefs();
        }
        return instance;
    }

    private PracticePrefs() {
        prefs = MyApplication.instance.getSharedPreferences("practice",
                Context.MODE_PRIVATE);
    }

    public void setGroupId(String taskBn, int position, int groupId) {
        // Keys join prefix, taskBn and position, e.g. "g_id" + "t1" + 3 gives "g_idt13". commit()
        // writes before it returns.
        prefs.edit().putInt("g_id" + taskBn + position, groupId).commit();
    }

    public int getGroupId(String taskBn, int position) {
        // Returns 0 when nothing was saved for this key.
        return prefs.getInt("g_id" + taskBn + position, 0);
    }

    public void setNgId(String taskBn, int position, int ngId) {
        prefs.edit().putInt("ng_id" + taskBn + position, ngId).commit();
    }

    public int getNgId(String taskBn, int position) {
        return prefs.getInt("ng_id" + taskBn + position, 0);
    }

    public void setNum(String taskBn, int position, int num) {
        prefs.edit().putInt("num" + taskBn + position, num).commit();
    }

    public int getNum(String taskBn, int position) {
        return prefs.getInt("num" + taskBn + position, 0);
    }

    public void setTotal(int position, int num) {
        // total is keyed only by position, with no taskBn.
        prefs.edit().putInt("total" + position, num).commit();
    }

    public int getTotal(int position) {
        return prefs.getInt("total" + position, 0);
    }
}
