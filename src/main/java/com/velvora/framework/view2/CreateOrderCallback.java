/*
 * Handles the reply to the order-creation request that RecommendPayDialog.startPayment sends. A
 * 200 status with order data resets the dialog's poll state and passes the order id to the
 * dialog's handler as message 1112, which starts the status polling in OrderPollHandler. Every
 * other outcome posts ToggleHolder(false).
 */
package com.velvora.framework.view2;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;

import de.greenrobot.event.EventBus;

class CreateOrderCallback extends DefaultRequestListener {
    final RecommendPayDialog dialog;

    CreateOrderCallback(RecommendPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestSuccess(String data) {
        try {
            AddOrderResponse response = JSON.parseObject(data, AddOrderResponse.class);
            // The status code is joined to an empty string, so whatever type getStatus_code
            // returns, its text must read exactly 200; a null response goes to the failure branch.
            if (response != null && "200".equals("" + response.getStatus_code())) {
                AddOrderData addOrderData = response.data;
                if (addOrderData != null) {
                    // Reset before polling starts: OrderPollHandler counts up from pollCount and
                    // stops rescheduling at 10, and PayPollCallback opens payment only while paid
                    // is false.
                    dialog.pollCount = 0;
                    dialog.paid = false;

                    Message message = dialog.handler.obtainMessage();
                    message.obj = addOrderData.order_id;
                    // 1112 is the what value OrderPollHandler matches and PayPollCallback removes
                    // to stop polling.
                    message.what = 1112;
                    dialog.handler.sendMessage(message);
                } else {
                    EventBus.getDefault().post(new ToggleHolder(false));
                }
            } else {
                // Order creation failed, so ToggleHolder(false) undoes the true posted by
                // startPayment. The exception path below does the same.
                EventBus.getDefault().post(new ToggleHolder(false));
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
            // A parse failure also posts ToggleHolder(false), so the flow is always closed.
            EventBus.getDefault().post(new ToggleHolder(false));
        }
    }

    @Override
    public void onRequestError(ResultHolder result) {
        super.onRequestError(result);
        EventBus.getDefault().post(new ToggleHolder(false));
    }
}
