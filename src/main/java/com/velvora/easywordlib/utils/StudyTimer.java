/*
 * Process-wide singleton that sums running time into totalMillis; the clock starts when the
 * instance is created, and pause folds the open interval in. Nothing here restarts it, so after a
 * pause the total stays fixed.
 */
package com.velvora.easywordlib.utils;

import java.util.Locale;

/**
 * Time spent on a word task, in seconds: it runs from its first use until paused or stopped.
 */
public class StudyTimer {

    private static StudyTimer instance;
    private long startMillis = System.currentTimeMillis();
    private long totalMillis;
    private boolean running = true;

    public static synchronized StudyTimer getInstance() {
        if (instance == null) {
            instance = new StudyTimer();
        }
        return instance;
    }

    public synchronized void pause() {
        if (running) {
            // Guarded by running, so a second pause cannot add the same interval twice.
            totalMillis += System.currentTimeMillis() - startMillis;
            running = false;
        }
    }

    public void stop() {
        pause();
    }

    public synchronized long getTotalTime() {
        long millis = totalMillis + (running ? System.currentTimeMillis() - startMillis : 0);
        // Integer division drops partial seconds, so 2,999 ms gives 2.
        return millis / 1000;
    }

    public long getElapsedTime() {
        return getTotalTime();
    }

    /** 125 seconds give "02:05". */
    public String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
