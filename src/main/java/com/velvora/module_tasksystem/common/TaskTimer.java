package com.velvora.module_tasksystem.common;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Measures the time spent on a task: markStart at its start, markEnd before reading getElapsed.
 */
public class TaskTimer {

    private static TaskTimer instance;

    private long startMillis;
    private long endMillis;

    public static synchronized TaskTimer getInstance() {
        if (instance == null) {
            instance = new TaskTimer();
        }
        return instance;
    }

    public void markStart() {
        startMillis = SystemClock.elapsedRealtime();
        endMillis = startMillis;
    }

    public void markEnd() {
        endMillis = SystemClock.elapsedRealtime();
    }

    /** Whole seconds from markStart to the last markEnd. */
    public long getElapsed() {
        return (endMillis - startMillis) / 1000L;
    }

    /** Seconds as "mm:ss", for example 125 gives "02:05". */
    public String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
