package com.cyvelix.internet;

/**
 * One help-desk request: started, answered with the reply text, or failed.
 */
public interface HttpRequestCallBack {

    void onStart();

    void onSuccess(String result);

    void onFailure(String result);
}
