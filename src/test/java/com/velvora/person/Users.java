package com.velvora.person;

import android.content.Context;

import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.model.UserInfo;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A signed-in user for a test, saved where the app's login saves one. */
public final class Users {

    private static int next = 1000;

    private Users() {
    }

    /**
     * Sends the plan's info form for a user straight to the stand-in server, as
     * MyInfoActivity does (its request goes out as https, which the stand-in does not speak).
     */
    public static void sendInfoForm(String uid) throws IOException {
        String form = "insured_name=" + URLEncoder.encode("张三", "UTF-8") + "&insured_id_number=11010519491231002X"
                + "&insured_mobile=13800000000&university=" + URLEncoder.encode("北京大学", "UTF-8")
                + "&major=" + URLEncoder.encode("英语", "UTF-8") + "&entry_year=2021";
        HttpURLConnection post = (HttpURLConnection) new URL(StubServer.start().url() + "/instance/userinfo").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.setRequestProperty("parameters", "{\"uid\":\"" + uid + "\"}");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (post.getResponseCode() != 200 || !new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status_code\":200")) {
            throw new IOException("info form refused");
        }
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
        UserDetail detail = new UserDetail();
        detail.uid = String.valueOf(uid);
        detail.nick_name = "user" + uid;
        detail.login_key = "key-" + uid;
        detail.islogin = 1;
        detail.is_certified = "0";
        UserInfoDao users = new UserInfoDao(context);
        users.logout();
        users.insertUser(detail);
        return String.valueOf(uid);
    }
}
