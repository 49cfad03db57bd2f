/*
 * Wraps the private task_system preferences file and writes string values to it.
 */
package com.velvora.module_tasksystem.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The task system's own preferences file.
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    /**
     * The application context is used, so the store does not keep an Activity alive.
     */
    private PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("task_system", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call rather than a shared one; every wrapper writes to the
     * same file.
     */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background, so a read right after sees
        // the new value in memory while the disk write may still be pending.
        prefs.edit().putString(key, value).apply();
    }
}
