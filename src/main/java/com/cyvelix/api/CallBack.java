package com.cyvelix.api;

/**
 * The result of a help-desk call: the server's reply text, or the reason it failed.
 */
public interface CallBack {

    void onSuccess(String result);

    void onFailure(String result);
}
