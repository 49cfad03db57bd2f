package com.velvora.framework.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.velvora.baselib.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Helpers of the lesson pages: the scripts they load, slide HTML clean-up, random socket ids and
 * time labels.
 */
public class CouponCodeUtil {

    private static final SecureRandom random = new SecureRandom();

    /** The text of an asset file, e.g. "js/label.js"; "" when it can't be read. */
    public static String loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            DebugLog.logException(e);
            return "";
        }
    }

    /** The asset script followed by the call that scales the slide to width x height. */
    public static String loadScaledAsset(Context context, String path, int width, int height) {
        return loadAsset(context, path) + "\npptScale(" + width + "," + height + ");";
    }

    public static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    public static String randomChars(int count) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Only the digits 0-9, at least one. */
    public static boolean isDigits(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /** Slide animations of the editor point at the copy in the app's assets. */
    public static String sanitizeHtml(String html) {
        if (html == null) {
            return null;
        }
        return html.replace("/admintpl-dist/js/animation2.png", "file:///android_asset/js/animation2.png")
                .replace("/admintpl-dist/js/animation0.png", "file:///android_asset/js/animation2.png")
                .replace("/admintpl-dist/js/animation1.png", "file:///android_asset/js/animation2.png");
    }

    /** Absolute resource links ("http://host/a/b/file") become relative to the lesson's resource folder. */
    public static String normalizeBody(String body) {
        if (body == null) {
            return null;
        }
        return sanitizeHtml(body).replaceAll("http:\\/\\/.+?\\/.+?\\/.+?\\/", "");
    }

    /** Large or extra-large screens. */
    public static boolean isTabletDevice() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The url without its query and fragment. */
    public static String convertUrl(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int f = url.indexOf('#');
        if (q >= 0) {
            cut = q;
        }
        if (f >= 0 && f < cut) {
            cut = f;
        }
        return url.substring(0, cut);
    }
}
