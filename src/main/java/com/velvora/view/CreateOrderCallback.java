/*
 * Handles the server reply to a create-order request made for CoursePayPortDialog. A successful
 * reply with order data resets the dialog's polling fields and hands the order id to the dialog's
 * handler as message 1112. Any failure posts ToggleHolder(false) on the default EventBus.
 */
package com.velvora.view;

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
    final CoursePayPortDialog dialog;
    CreateOrderCallback(CoursePayPortDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onRequestSuccess(String result) {
        try {
            AddOrderResponse resp = JSON.parseObject(result, AddOrderResponse.class);
            // Prefixing "" turns the status code into a string, so the check matches "200"
            // whatever type getStatus_code returns.
            if (null != resp && "200".equals("" + resp.getStatus_code())) {
                AddOrderData data = resp.data;
                // A 200 reply without data does nothing: no message is sent and no ToggleHolder is
                // posted.
                if (null != data) {
                    // These resets must come before the message is sent, because OrderPollCallback
                    // starts payment only while orderCreated is false and stops polling on failure
                    // once ciShuNum reaches 10.
                    dialog.ciShuNum = 0;
                    dialog.orderCreated = false;
                    Message msg = dialog.handler.obtainMessage();
                    msg.obj = data.order_id;
                    msg.what = 1112;
                    dialog.handler.sendMessage(msg);
                }

            } else {
                // A null response or a non-200 status posts ToggleHolder(false). A parse exception
                // is logged and posts it too.
                EventBus.getDefault().post(new ToggleHolder(false));
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
            EventBus.getDefault().post(new ToggleHolder(false));
        }
    }

    @Override
    public void onRequestError(ResultHolder error) {
        // The base listener handles the error first, then the toggle is posted.
        super.onRequestError(error);
        EventBus.getDefault().post(new ToggleHolder(false));
    }
}
