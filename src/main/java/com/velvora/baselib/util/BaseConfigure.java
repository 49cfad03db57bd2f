/*
 * Holds process-wide static configuration: storage and network flags, cache and download directory
 * paths, a debug switch, three shared thread pools, and helpers that copy or blank the system HTTP
 * proxy properties. initClient() must run before the path fields are read, because they start as
 * empty strings and are filled only there. It picks external storage when that storage is mounted
 * writable and internal app storage otherwise.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseConfigure {
    // ===========================================================
    // Fields
    // ===========================================================
    public static boolean isSdCard = false;
    /**
     * No method in this class updates these network flags; they stay false unless set elsewhere.
     */
    public static boolean isConnected = false;
    public static boolean isWiFi = false;
    //image缓存路径
    public static String CACHE_IMAGE_PATH = "";
    public static String CACHE_DOWNLOAD_PATH = "";
    public static String DOWNLOAD_PATH = "";
    /**
     * Relative subfolder names that end in a separator; initClient() appends them to a cache root.
     */
    public static final String APP_PATH_IMAGE = "imageCache"
            + File.separator;
    public static final String APP_PATH_DOWNLOAD = "download"
            + File.separator;
    /**
     * Starts as true; setDebug() replaces it at runtime.
     */
    protected static boolean DEBUG = true;
    /**
     * 任务管理线程池
     * 1,只有一个线程在运行
     */
    public static ExecutorService SINGLE_TASK_EXECUTOR = Executors
            .newSingleThreadExecutor();

    /**
     * 限制每次运行的最多线程数目的线程池
     * 限制最多运行线程数为7
     */
    public static ExecutorService LIMITED_TASK_EXECUTOR = Executors
            .newFixedThreadPool(7);
    /**
     * 无限线程池
     * 不限制运行的线程数
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors
            .newCachedThreadPool();
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * 去除代理
     */
    public static void removeProxy() {
        // Sets both keys to empty strings instead of removing them.
        System.setProperty("http.proxyHost", "");
        System.setProperty("http.proxyPort", "");
    }

    /**
     * 设置代理
     */
    public static void setProxy() {
        // Each property is copied only when the platform reports a value, so a missing host or the
        // -1 port sentinel leaves any earlier setting in place.
        if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
            System.setProperty("http.proxyHost", Proxy.getDefaultHost());
        }
        if (Proxy.getDefaultPort() != -1) {
            System.setProperty("http.proxyPort",
                    String.valueOf(Proxy.getDefaultPort()));
        }
    }

    public static void setDebug(boolean isDebug) {
        DEBUG = isDebug;
    }
    public static void initClient(Context context) {
        LogUtils.d("初始化变量");
        //判断是否有SD
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable; read-only and every other state fall through to
        // internal storage, since caches and downloads need write access.
        if (Environment.MEDIA_MOUNTED.equals(status)) {// 判断是否存在SD卡
            isSdCard = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
            isSdCard = false;
        } else {
            isSdCard = false;
        }
        if (isSdCard) {
            // Example: with an external cache dir of /x/cache, joining "/x/cache", "/" and
            // "imageCache/" yields /x/cache/imageCache/, trailing separator included.
            CACHE_IMAGE_PATH = StringUtil
                    .join(new String[]{
                            context.getExternalCacheDir().getPath(),
                            File.separator, APP_PATH_IMAGE});
            CACHE_DOWNLOAD_PATH = StringUtil
                    .join(new String[]{
                            context.getExternalCacheDir().getPath(),
                            File.separator, APP_PATH_DOWNLOAD});
            // Unlike the cache paths, this has no trailing separator, because it comes straight
            // from getAbsolutePath().
            DOWNLOAD_PATH = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            // Same layout as above, but rooted at the internal cache directory, which needs no
            // external-storage access.
            CACHE_IMAGE_PATH = StringUtil.join(new String[]{
                    context.getCacheDir().getPath(), File.separator, APP_PATH_IMAGE});
            CACHE_DOWNLOAD_PATH = StringUtil.join(new String[]{
                    context.getCacheDir().getPath(), File.separator, APP_PATH_DOWNLOAD});
            DOWNLOAD_PATH = context.getFilesDir().getAbsolutePath();
        }
    }
}
