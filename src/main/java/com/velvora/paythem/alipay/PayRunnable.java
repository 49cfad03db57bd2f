/*
 * Runs the blocking PayTask.pay call off the UI thread and forwards a non-null result string to
 * the manager's handler as message 1.
 */
package com.velvora.paythem.alipay;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.velvora.baselib.util.DebugLog;

class PayRunnable implements Runnable {
    final AlipayRequestCallback callback;

    PayRunnable(AlipayRequestCallback callback) {
        this.callback = callback;
    }


    @Override
    public void run() {
        PayTask alipay = new PayTask(AlipayManager.activity);
        String result = null;
        // 调用pay接口，获取支付结果
        try {
            result = alipay.pay(callback.manager.signResult.data.sign, true);
            Log.i("byz", result + "");
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        if (result != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            callback.manager.handler.sendMessage(msg);
        }
    }
}
