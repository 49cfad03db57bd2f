package com.telteria.wilddogauth.core.exception;

/**
 * A refused auth call: the server's error code (or the client's own, such as "provide_erro") and
 * its message.
 */
public class TelteriaAuthException extends Exception {
    private final String errorCode;

    public TelteriaAuthException(int errorCode, String message) {
        this(String.valueOf(errorCode), message);
    }

    public TelteriaAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "TelteriaAuthException(" + errorCode + "): " + getMessage();
    }
}
