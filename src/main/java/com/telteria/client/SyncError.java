package com.telteria.client;

/** Why the server stopped a listen: the HTTP status (or -1) and its message. */
public class SyncError {
    private final int code;
    private final String message;

    public SyncError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SyncError: " + code + " " + message;
    }
}
