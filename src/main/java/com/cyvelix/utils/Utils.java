/*
 * Static helpers with no shared state; getFileType gives the lower-case extension that isImage and
 * isAMR then test.
 */
package com.cyvelix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the help-desk screens: time, file types, the keyboard and the clipboard.
 */
public class Utils {

    /** A chat time, given in seconds since 1970. */
    public static String getDetailTime(long seconds) {
        // Seconds become milliseconds for Date, shown in the device's time zone; e.g. 60 gives
        // 1970-01-01 00:01 on a device set to UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String getFileType(String name) {
        // A null name or one with no dot gives ""; e.g. "Report.PDF" gives "pdf" and "a.tar.gz"
        // gives "gz".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isImage(String type) {
        // Case is ignored, so "JPG" counts too; a null type gives false.
        return type != null && ("jpg".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type)
                || "png".equalsIgnoreCase(type) || "gif".equalsIgnoreCase(type) || "bmp".equalsIgnoreCase(type));
    }

    public static boolean isAMR(String type) {
        // A null type gives false, as the literal is the receiver.
        return "amr".equalsIgnoreCase(type);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip with plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("kf5", text));
    }

    public static void hideSoftInput(Context context, View view) {
        // A null view is ignored, since its window token is needed.
        if (view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The robot's answer, {"answer": text, "questions": [related questions]}, as chat text: the
     * answer, then each related question on a line of its own.
     */
    public static String dealAIMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            StringBuilder text = new StringBuilder(object.optString("answer"));
            JSONArray questions = object.optJSONArray("questions");
            // A missing questions array adds nothing; e.g. {"answer":"Hi","questions":["A","B"]}
            // gives "Hi", "1. A" and "2. B" on three lines.
            for (int i = 0; questions != null && i < questions.length(); i++) {
                text.append('\n').append(i + 1).append(". ").append(questions.optString(i));
            }
            return text.toString();
        } catch (Exception e) {
            // Anything that fails to parse, null included, comes back as given.
            return json;
        }
    }
}
