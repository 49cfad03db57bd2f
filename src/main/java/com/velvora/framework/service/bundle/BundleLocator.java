package com.velvora.framework.service.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Where the course home's React Native bundle is: the folder of the last downloaded package and its
 * version timestamp, kept in preferences.
 */
public class BundleLocator {

    /** The bundle file inside a package folder. */
    public static final String BUNDLE_FILE = "index.android.bundle";
    /** The bundle shipped in the app's assets, used until a package is downloaded. */
    public static final String ASSET_BUNDLE = "assets://" + BUNDLE_FILE;

    private static BundleLocator instance;

    private final SharedPreferences prefs;

    private BundleLocator(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("course_bundle", Context.MODE_PRIVATE);
    }

    public static synchronized BundleLocator getInstance(Context context) {
        if (instance == null) {
            instance = new BundleLocator(context);
        }
        return instance;
    }

    /** The downloaded bundle when its file is there, else the shipped one. */
    public String getBundlePath() {
        String rnPath = getRnPath();
        if (!TextUtils.isEmpty(rnPath)) {
            File bundle = new File(rnPath, BUNDLE_FILE);
            if (bundle.isFile()) {
                return bundle.getPath();
            }
        }
        return ASSET_BUNDLE;
    }

    public String getRnPath() {
        return prefs.getString("rn_path", "");
    }

    public void setRnPath(String rnPath) {
        prefs.edit().putString("rn_path", rnPath).apply();
    }

    public int getTimestamp() {
        return prefs.getInt("timestamp", 0);
    }

    public void setTimestamp(int timestamp) {
        prefs.edit().putInt("timestamp", timestamp).apply();
    }

    /** MD5 of the file as lower-case hex; "" when it can't be read. */
    public static String computeChecksum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md5.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
