package com.velvora.utils;

/**
 * Guards the word screens against double taps: a tap within 500 ms of the last accepted one is a
 * fast click.
 */
public class AppUtils {

    private static long lastWordClickTime;

    public static synchronized boolean isFastClickWord() {
        long time = System.currentTimeMillis();
        if (time - lastWordClickTime < 500) {
            return true;
        }
        lastWordClickTime = time;
        return false;
    }

    /** 0 lets the next tap through. */
    public static synchronized void setLastWordClickTime(long time) {
        lastWordClickTime = time;
    }
}
