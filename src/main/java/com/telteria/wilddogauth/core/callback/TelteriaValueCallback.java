package com.telteria.wilddogauth.core.callback;

/** The answer of one request: a value, or the error code and message. */
public interface TelteriaValueCallback<T> {
    void onSuccess(T value);

    void onFailed(int code, String message);
}
