package com.velvora.framework;

import android.content.Context;
import android.content.Intent;

import com.velvora.baselib.model.UserInfo;
import com.velvora.start.Host;

import java.util.HashMap;
import java.util.Map;

import stubserver.FrameworkRoutes;
import stubserver.StubServer;

/** Test helpers of the course part: the server, a signed-in user, and a lesson's intent. */
public final class Lessons {

    static final String LIVE = "301";
    static final String DELAYED = "302";
    static final String BRIEF = "303";
    static final String LISTENING_GOODS = "201";

    private Lessons() {
    }

    static FrameworkRoutes routes() {
        StubServer.start();
        return FrameworkRoutes.installed();
    }

    /**
     * The server, and the app's singletons as a new process has them: Robolectric keeps one class
     * loader for the run, so a singleton would keep the application of an earlier test.
     */
    static FrameworkRoutes start() {
        // The breathing question icon animates for as long as it is shown; with the display's
        // frames paused, frames come as the test moves the clock, not without end while idling.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            for (Class<?> type : new Class<?>[]{com.velvora.framework.util.CoursePurchaseManager.class,
                    com.velvora.framework.util.DeviceMonitor.class, com.velvora.framework.util.PayResultPoller.class,
                    com.velvora.framework.service.bundle.BundleLocator.class}) {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            java.lang.reflect.Field downloads = com.velvora.framework.download.DownloadService.class.getDeclaredField("downloadManager");
            downloads.setAccessible(true);
            downloads.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return routes();
    }

    private static int accounts;

    /**
     * A new account signed in as the login screen leaves it (its uid and session key saved); with
     * a phone number or without one. Returns the uid.
     */
    public static int signIn(Context context, boolean withPhone) throws java.io.IOException {
        String id = String.valueOf(System.nanoTime() % 1000000000L + (accounts++));
        String mobile = withPhone ? "139" + String.format("%08d", Long.parseLong(id) % 100000000L) : "";
        String email = withPhone ? "" : "course" + id + "@example.com";
        stubserver.LoginRoutes.installed().addUser(mobile, email, "course123");
        com.alibaba.fastjson.JSONObject data = call("POST", "/user/login",
                (withPhone ? "mobile=" + mobile : "email=" + email) + "&password=course123", 0, "").getJSONObject("data");
        com.alibaba.fastjson.JSONObject user = data.getJSONObject("user");
        Map<String, Object> info = new HashMap<>();
        info.put("uid", user.getIntValue("uid"));
        info.put("nick_name", user.getString("nick_name"));
        info.put("head_url", "");
        info.put("mobile", user.getString("mobile"));
        UserInfo.getInstance(context).saveUserInfo(info, data.getString("login_token"), "0");
        return user.getIntValue("uid");
    }

    /** The user bought the listening course (a test stands in for a completed payment). */
    static void buyListening(int uid) {
        routes().buyers.add(uid + ":" + LISTENING_GOODS);
    }

    static Intent lesson(Context context, Class<?> screen, String lessonId, String lessonType) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("lesson_id", lessonId);
        if (lessonType != null) {
            intent.putExtra("lesson_type", lessonType);
        }
        return intent;
    }

    /** A request to the stand-in server as the app of user uid on device deviceId sends it. */
    static com.alibaba.fastjson.JSONObject call(String method, String path, String form, int uid, String deviceId)
            throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.start().url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("parameters", "{\"uid\":\"" + uid + "\",\"device_id\":\"" + deviceId + "\"}");
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An order of the goods at its price, as the purchase dialog places it; its order id. */
    public static String order(int uid, String goodsId, String price) throws java.io.IOException {
        return call("POST", "/order/order", "goods_id=" + goodsId + "&goods_current_price=" + price + "&expiry_day=90",
                uid, "test-device").getJSONObject("data").getString("order_id");
    }

    static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return Host.runUntil(condition);
    }
}
