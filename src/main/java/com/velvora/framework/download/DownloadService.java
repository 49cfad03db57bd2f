/*
 * Lazily builds the single DownloadManager on the application context; the method is synchronized,
 * so concurrent first calls still create only one.
 */
package com.velvora.framework.download;

import android.content.Context;

/**
 * Holds the one download manager of the app.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context appContext) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(appContext.getApplicationContext());
        }
        return downloadManager;
    }
}
