package com.cyvelix.internet.subscriber;

import com.cyvelix.internet.HttpRequestCallBack;

/**
 * A screen's side of a help-desk request.
 */
public abstract class Subscriber implements HttpRequestCallBack {

    @Override
    public void onStart() {
    }
}
