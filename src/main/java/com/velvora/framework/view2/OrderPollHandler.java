/*
 * Drives the order-status polling loop of RecommendPayDialog. Each 1112 message, first sent by
 * CreateOrderCallback, fires one status request answered by PayPollCallback and then reschedules
 * itself. The dialog's pollCount is shared with both callbacks.
 */
package com.velvora.framework.view2;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.helper.CourseRequest;

class OrderPollHandler extends Handler {
    final RecommendPayDialog dialog;

    OrderPollHandler(RecommendPayDialog dialog) {
        this.dialog = dialog;
    }

    // Queries the order status once a second, at most 10 times.
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1112) {
            dialog.pollCount++;
            String orderId = (String) msg.obj;
            DebugLog.logDebug("请求下订单的次数：" + dialog.pollCount);
            CourseRequest.fetchOrderStatus(dialog.getContext(), orderId, dialog.pollCallback);
            // pollCount is incremented first, so the request made at count 10 is the last. A
            // callback that pins pollCount at 10 also ends rescheduling here.
            if (dialog.pollCount < 10) {
                Message message = dialog.handler.obtainMessage();
                message.obj = orderId;
                message.what = 1112;
                dialog.handler.sendMessageDelayed(message, 1000L);
            }
        }
    }
}
