package com.velvora.easywordlib.utils;

/**
 * Guards the study pages against a second tap that would open them twice: a page records the time
 * it opened a study screen, and a check within the next second answers true (hold off). Each
 * screen clears the time again when it comes back to the front.
 */
public class StudyPermissionChecker {

    private static final long INTERVAL = 1000;
    private static long lastTime;

    private static synchronized boolean tooSoon() {
        return System.currentTimeMillis() - lastTime < INTERVAL;
    }

    private static synchronized void mark(long time) {
        lastTime = time;
    }

    public static boolean isLocked() {
        return tooSoon();
    }

    public static boolean isTooSoon() {
        return tooSoon();
    }

    public static boolean isRestricted() {
        return tooSoon();
    }

    public static boolean isBlocked() {
        return tooSoon();
    }

    public static void setLastStudyTime(long time) {
        mark(time);
    }

    public static void setLastCheckTime(long time) {
        mark(time);
    }

    public static void setTime(long time) {
        mark(time);
    }

    public static void updateTimestamp(long time) {
        mark(time);
    }
}
