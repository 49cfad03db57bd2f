/*
 * Implements every RequestListener callback as a no-op, so a caller can pass it as is or extend it
 * and override only the callbacks it needs.
 */
package com.velvora.baselib.request;

import com.velvora.baselib.error.ResultHolder;

public class DefaultRequestListener implements RequestListener {
    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String result) {

    }

    @Override
    public void onRequestError(ResultHolder resultHolder) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }
}
