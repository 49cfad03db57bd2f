/*
 * All values sit in one private SharedPreferences file, and every save uses commit, so the data is
 * on disk before the method returns. The verify priority is kept only as a boolean, so any type
 * but phone reads back as email.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.init.UserInfo;
import com.cyvelix.init.VerifyPriorityType;

/**
 * What the help desk keeps on the device: the user, whether the last login succeeded (and why
 * not), the chat's address, and the message sent while waiting in the queue.
 */
public class SDKPreference {
    private static final String FILE = "kf5_sdk_preference";

    /**
     * Opened through the application context, so every caller gets the same file whatever Context
     * it passes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void clear(Context context) {
        // Removes every key at once: user, login result, chat and queue data alike.
        prefs(context).edit().clear().commit();
    }

    public static void saveUserInfo(UserInfo info, Context context) {
        // A null field stores null, which SharedPreferences treats as removing that key.
        prefs(context).edit()
                .putString("email", info.getEmail())
                .putString("phone", info.getPhone())
                .putString("app_id", info.getAppId())
                .putString("help_address", info.getHelpAddress())
                .putString("device_token", info.getDeviceToken())
                .putString("name", info.getName())
                .putBoolean("phone_first", info.getVerifyPriorityType() == VerifyPriorityType.VerifyPriorityTypePhone)
                .commit();
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = prefs(context);
        UserInfo info = new UserInfo();
        info.setEmail(prefs.getString("email", null));
        info.setPhone(prefs.getString("phone", null));
        info.setAppId(prefs.getString("app_id", null));
        info.setHelpAddress(prefs.getString("help_address", null));
        info.setDeviceToken(prefs.getString("device_token", null));
        info.setName(prefs.getString("name", null));
        // Only a stored true gives phone priority; false or a missing key gives email.
        info.setVerifyPriorityType(prefs.getBoolean("phone_first", false) ? VerifyPriorityType.VerifyPriorityTypePhone : VerifyPriorityType.VerifyPriorityTypeEmail);
        return info;
    }

    public static void saveLoginResult(Context context, boolean success, String failureInfo) {
        // The flag and its reason are written in one commit, so they stay in step.
        prefs(context).edit().putBoolean("login_success", success).putString("failure_info", failureInfo).commit();
    }

    public static boolean isLoginSuccess(Context context) {
        // False until a login result has been saved.
        return prefs(context).getBoolean("login_success", false);
    }

    public static String getFailureInfo(Context context) {
        // Falls back to a fixed default message when no reason is stored.
        return prefs(context).getString("failure_info", "客服系统未登录");
    }

    public static void saveChat(Context context, String chatUrl, String query) {
        // Address and query are saved together and read back by separate getters.
        prefs(context).edit().putString("chat_url", chatUrl).putString("chat_query", query).commit();
    }

    public static String getChatUrl(Context context) {
        return prefs(context).getString("chat_url", null);
    }

    public static String getChatQuery(Context context) {
        return prefs(context).getString("chat_query", null);
    }

    public static void insertQueueMessage(Context context, String message, String tag) {
        // The message and its tag are written in one commit; getQueueTag reads the tag back.
        prefs(context).edit().putString("queue_message", message).putString("queue_tag", tag).commit();
    }

    public static String getQueueTag(Context context) {
        return prefs(context).getString("queue_tag", null);
    }
}
