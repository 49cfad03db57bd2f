package com.velvora.main;

import android.content.Context;

import com.velvora.adlib.service.EasyPageService;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.lidroid.xutils.http.HttpHandler;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubserver.ShellRoutes;

/** What the shell's tests do as the rest of the app or the host would. */
public final class ShellTesting {

    private ShellTesting() {
    }

    /**
     * Signs a user in the way the login screen stores one: the user prefs and the user table. The
     * user table and AppPrefs outlive a test (both are process-wide), so whoever was signed in signs
     * out first.
     */
    public static void signIn(Context context, int uid) {
        signOut(context);
        AppPrefs.getInstance().setLoginKey("key" + uid);
        AppPrefs.getInstance().setUid(String.valueOf(uid));
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nick_name", "user" + uid);
        map.put("mobile", "138000" + (10000 + uid));
        map.put("head_url", "");
        UserInfo.getInstance(context).saveUserInfo(map, "key" + uid, "0");
        UserDetail detail = new UserDetail();
        detail.uid = String.valueOf(uid);
        detail.nick_name = "user" + uid;
        detail.login_key = "key" + uid;
        detail.mobile = "138000" + (10000 + uid);
        detail.islogin = 1;
        new UserInfoDao(context).insertUser(detail);
    }

    /** Signs out as the app's logout does, everyone the user table holds as signed in. */
    public static void signOut(Context context) {
        AppPrefs.getInstance().setUid("0");
        UserInfo.getInstance(context).logout();
        UserInfoDao users = new UserInfoDao(context);
        while (users.isLoggedIn()) {
            users.logout();
        }
    }

    /** Groups first..last of a practice category done, as the records the practice uploads report them. */
    public static void practised(String uid, String questionType, int first, int last) {
        for (int group = first; group <= last; group++) {
            ShellRoutes.installed().recordPractice(uid, questionType, 1, group);
        }
    }

    /** Creates the ad service, as the splash has it created before the home tabs open. */
    public static void startAdService() {
        Robolectric.buildService(EasyPageService.class).create();
    }

    /**
     * Empties the HTTP client's cache of GET replies: on a device each launch is a new process and
     * starts without it, while Robolectric keeps it for the whole test run.
     */
    public static void clearHttpCache() {
        try {
            Field cache = HttpHandler.class.getDeclaredField("TEXT_CACHE");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
