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
final class Lessons {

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

    /** Signs a user in, as the login screen leaves it. */
    static void signIn(Context context, int uid) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nick_name", "学员" + uid);
        user.put("head_url", "");
        UserInfo.getInstance(context).saveUserInfo(user, "key-" + uid, "0");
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
    static String order(int uid, String goodsId, String price) throws java.io.IOException {
        return call("POST", "/order/order", "goods_id=" + goodsId + "&goods_current_price=" + price + "&expiry_day=90",
                uid, "test-device").getJSONObject("data").getString("order_id");
    }

    static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return Host.runUntil(condition);
    }
}
