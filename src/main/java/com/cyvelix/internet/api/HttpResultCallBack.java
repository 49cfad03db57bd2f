package com.cyvelix.internet.api;

/**
 * A presenter's side of a request: the reply text, or the error.
 */
public interface HttpResultCallBack {

    void onSuccess(String json);

    void onError(String error);
}
