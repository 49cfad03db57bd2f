/*
 * Implements the auth Logger over android.util.Log. onLogMessage drops any line whose tag is not
 * in the enabled list (a null list lets every tag through), then maps the level to the matching
 * Log call. The level is only reported through getLogLevel, and callers such as LogWrapper filter
 * by it.
 */
package com.telteria.wilddogauth.android;

import android.util.Log;

import com.telteria.wilddogauth.common.Logger;

import java.util.List;

/** Writes the log lines of the enabled components (all when none are named) to logcat. */
public class AndroidLogger implements Logger {
    private final Level level;
    private final List enabledComponents;

    public AndroidLogger(Level level, List enabledComponents) {
        this.level = level;
        this.enabledComponents = enabledComponents;
    }

    @Override
    public void onLogMessage(Level level, String tag, String message, long msTimestamp) {
        if (enabledComponents != null && !enabledComponents.contains(tag)) {
            return;
        }
        switch (level) {
            case DEBUG:
                Log.d(tag, message);
                break;
            case INFO:
                Log.i(tag, message);
                break;
            case WARN:
                Log.w(tag, message);
                break;
            // ERROR and any other level, NONE included, go to Log.e.
            default:
                Log.e(tag, message);
                break;
        }
    }

    @Override
    public Level getLogLevel() {
        return level;
    }
}
