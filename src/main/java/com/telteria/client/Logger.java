package com.telteria.client;

/** The levels of the sync client's logging; Config.setLogLevel picks the lowest one written. */
public interface Logger {
    enum Level {
        DEBUG, INFO, WARN, ERROR, NONE
    }
}
