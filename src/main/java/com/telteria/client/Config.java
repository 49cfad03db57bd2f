package com.telteria.client;

import android.util.Log;

/**
 * The sync client's settings, shared by every reference: the log level, and whether persistence
 * was asked for (the client keeps its listens in memory only).
 */
public class Config {
    private volatile Logger.Level logLevel = Logger.Level.INFO;
    private volatile boolean persistenceEnabled;

    public void setLogLevel(Logger.Level level) {
        logLevel = level;
    }

    public void enablePersistence(boolean enabled) {
        persistenceEnabled = enabled;
    }

    public boolean isPersistenceEnabled() {
        return persistenceEnabled;
    }

    void log(Logger.Level level, String message) {
        if (level.ordinal() >= logLevel.ordinal()) {
            Log.println(level == Logger.Level.DEBUG ? Log.DEBUG : level == Logger.Level.INFO ? Log.INFO
                    : level == Logger.Level.WARN ? Log.WARN : Log.ERROR, "TelteriaSync", message);
        }
    }
}
