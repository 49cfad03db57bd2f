/*
 * Binds a component name to a Logger and filters by level before calling it. A message is passed
 * on only when its level is at or above the logger's, with the component as the tag and the
 * current time attached.
 */
package com.telteria.wilddogauth.common;

import android.util.Log;

/** One component's logging through a Logger, below whose level nothing is written. */
public class LogWrapper {
    private final Logger logger;
    private final String component;

    public LogWrapper(Logger logger, String component) {
        this.logger = logger;
        this.component = component;
    }

    public boolean logsDebug() {
        // True only at DEBUG, the lowest level, so callers can skip building debug text that would
        // be dropped anyway.
        return logger.getLogLevel().ordinal() <= Logger.Level.DEBUG.ordinal();
    }

    public void debug(String message) {
        log(Logger.Level.DEBUG, message, null);
    }

    public void info(String message) {
        log(Logger.Level.INFO, message, null);
    }

    public void warn(String message, Throwable e) {
        log(Logger.Level.WARN, message, e);
    }

    public void error(String message, Throwable e) {
        log(Logger.Level.ERROR, message, e);
    }

    private void log(Logger.Level level, String message, Throwable e) {
        // With the level set to NONE, whose ordinal is above ERROR, no message ever reaches the
        // logger.
        if (level.ordinal() >= logger.getLogLevel().ordinal()) {
            // When a throwable is given, its stack trace is appended to the message after a
            // newline.
            logger.onLogMessage(level, component, e == null ? message : message + "\n" + Log.getStackTraceString(e),
                    System.currentTimeMillis());
        }
    }
}
