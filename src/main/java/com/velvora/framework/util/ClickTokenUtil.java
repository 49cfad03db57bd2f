package com.velvora.framework.util;

import android.os.SystemClock;

/**
 * Tokens that group taps: all taps within the same second share one token.
 */
public class ClickTokenUtil {

    public static int currentToken() {
        return (int) (SystemClock.uptimeMillis() / 1000);
    }
}
