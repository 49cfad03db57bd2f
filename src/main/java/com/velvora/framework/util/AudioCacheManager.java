package com.velvora.framework.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * Downloads a lesson's files (the slides' resource zip, unzipped in place) into the lesson's cache
 * folder and reports progress to one listener.
 */
public class AudioCacheManager {

    /** The cache folder of the lesson set by the last prepareCacheDir. */
    public static String cachePath;

    DownloadListener listener;
    long startTime;
    long endTime;
    boolean extracted;
    private HttpHandler<File> handler;

    /** Chooses the lesson's cache folder: external download storage when there is one. */
    public static void prepareCacheDir(Context context, String lessonId) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "ppt_resource/" + lessonId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cachePath = dir.getPath();
    }

    /**
     * Downloads url as fileName into the lesson's folder; with extract the folder is emptied first
     * and the zip is unpacked next to itself.
     */
    public void download(Context context, String lessonId, String url, boolean extract, String fileName) {
        prepareCacheDir(context, lessonId);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        String target = cachePath + "/" + fileName;
        if (extract) {
            FileUtils.deleteDirectory(new File(cachePath), false);
        } else {
            new File(target).delete();
        }
        extracted = false;
        RequestParams params = new RequestParams();
        params.addHeader("Accept-Encoding", "identity");
        handler = new HttpUtils().download(url, target, params, true, new DownloadCallback(this, extract));
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Cancels a download that has not finished unpacking, and drops the listener. */
    public void release() {
        if (handler != null && !extracted) {
            handler.cancel();
        }
        listener = null;
    }

    public void clear() {
        release();
    }

    /** Progress of a download. */
    public interface DownloadListener {
        void onStart();

        void onProgress(long total, long current, boolean isUploading);

        void onDownloaded(String filePath);

        /** The zip was unpacked into folder, seconds after the download started. */
        void onExtracted(String folder, long seconds);

        /** 1101: the download failed, 1102: unpacking failed. */
        void onError(int errorCode);
    }
}
