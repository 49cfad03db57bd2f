package com.telteria.wilddogauth.common;

/** Where the auth client's log lines go, and from which level on. */
public interface Logger {
    enum Level {
        DEBUG, INFO, WARN, ERROR, NONE
    }

    void onLogMessage(Level level, String tag, String message, long msTimestamp);

    Level getLogLevel();
}
