package com.velvora.person;

import android.content.Context;

import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.model.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A signed-in user for a test, saved where the app's login saves one. */
public final class Users {

    private static int next = 1000;

    private Users() {
    }

    /** Signs in a new user (the stand-in server keeps its accounts for the whole run); the uid. */
    public static String logIn() {
        Context context = RuntimeEnvironment.getApplication();
        int uid = ++next;
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nick_name", "user" + uid);
        UserInfo.getInstance(context).saveUserInfo(user, "key-" + uid, "0");
        AppPrefs.getInstance().setUid(String.valueOf(uid));
        AppPrefs.getInstance().setLoginKey("key-" + uid);
        return String.valueOf(uid);
    }
}
