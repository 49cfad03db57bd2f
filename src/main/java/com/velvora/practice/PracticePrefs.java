/*
 * A lazily created single instance over the private "practice" preferences file, holding integers
 * per user and category (g_id, ng_id, num) and a total per category alone. Each setter commits
 * before returning, and each getter returns 0 for a key that was never written.
 */
package com.velvora.practice;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvora.application.MyApplication;

public class PracticePrefs {

    private static PracticePrefs instance = null;
    private static SharedPreferences prefs;

    /**
     * Synchronized so that two threads calling this at the same time cannot each build an
     * instance.
     */
    public static synchronized PracticePrefs getInstance() {
        if (instance == null) {
            instance = new PracticePrefs();
        }
        return instance;
    }

    /**
     * The file is opened through MyApplication.instance, so getInstance must not run before that
     * field is set.
     */
    private PracticePrefs() {
        prefs = MyApplication.instance.getSharedPreferences("practice",
                Context.MODE_PRIVATE);
    }

    public void setGroupId(String uid, int cate, int groupId) {
        // Keys join prefix, uid and cate, e.g. "g_id" + "t1" + 3 gives "g_idt13". commit()
        // writes before it returns.
        prefs.edit().putInt("g_id" + uid + cate, groupId).commit();
    }

    public int getGroupId(String uid, int cate) {
        return prefs.getInt("g_id" + uid + cate, 0);
    }

    public void setNgId(String uid, int cate, int ngId) {
        prefs.edit().putInt("ng_id" + uid + cate, ngId).commit();
    }

    public int getNgId(String uid, int cate) {
        return prefs.getInt("ng_id" + uid + cate, 0);
    }

    public void setNum(String uid, int cate, int num) {
        prefs.edit().putInt("num" + uid + cate, num).commit();
    }

    public int getNum(String uid, int cate) {
        return prefs.getInt("num" + uid + cate, 0);
    }

    public void setTotal(int cate, int num) {
        // total is keyed only by cate, with no uid.
        prefs.edit().putInt("total" + cate, num).commit();
    }

    public int getTotal(int cate) {
        return prefs.getInt("total" + cate, 0);
    }
}
