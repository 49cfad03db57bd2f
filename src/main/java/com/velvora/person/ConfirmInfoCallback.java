/*
 * Fills ConfirmendInfoActivity's web view with the response's "data" field, rendered as HTML. A
 * body that is not a JSON object, or that has no data field, leaves the web view unchanged.
 */
package com.velvora.person;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.lidroid.xutils.exception.HttpException;

class ConfirmInfoCallback implements ApiListener {
    private final ConfirmendInfoActivity activity;

    ConfirmInfoCallback(ConfirmendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long l, long l1, boolean b) {

    }

    @Override
    public void onSuccess(String response) {

        Object data;
        try {
            // Malformed JSON makes fastjson throw a RuntimeException subtype, and a null parse
            // result makes get throw, so both cases return here without rendering.
            data = JSON.parseObject(response).get("data");
        } catch (RuntimeException e) {
            return;
        }
        if (data == null) {
            return;
        }
        activity.webView.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
