package com.velvora.person;

import com.velvora.main.ShellTesting;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The users of the person tests: each test signs in one of its own. */
public final class Users {

    private static int next = 1000;

    private Users() {
    }

    /** Signs in a new user (the stand-in server keeps its accounts for the whole run); the uid. */
    public static String logIn() {
        later();
        int uid = ++next;
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), uid);
        return String.valueOf(uid);
    }

    /**
     * Time passes: the GET replies the HTTP client keeps for five seconds are stale. Each test is
     * also a new launch of the app, so a sign-in drops them too.
     */
    public static void later() {
        ShellTesting.clearHttpCache();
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
}
