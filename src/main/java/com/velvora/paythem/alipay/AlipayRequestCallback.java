/*
 * Receives the pay endpoint's response for an Alipay order, stores the parsed signature on the
 * manager and starts the payment on a new thread.
 */
package com.velvora.paythem.alipay;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;

class AlipayRequestCallback implements RequestListener {
    final AlipayManager manager;

    AlipayRequestCallback(AlipayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String result) {
        // Cleared first so a failed parse leaves null instead of an earlier order's signature; the
        // pay thread below starts either way.
        manager.signResult = null;
        try {
            manager.signResult = JSON.parseObject(result, AlipaySign.class);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        PayRunnable payRunnable = new PayRunnable(this);
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Errors post no PayResultEvent.
     */
    @Override
    public void onRequestError(ResultHolder result) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }

}
