/*
 * Handles one order-status reply for PayResultPoller. It parses the reply, and for a paid order it
 * stops the polling, marks the poller paid and posts a PayResultEvent on the default EventBus.
 */
package com.velvora.framework.util;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * One order-status reply for PayResultPoller. Only PAYED or COMPLETED count as paid, and the result
 * is posted once.
 */
class PayQueryCallback extends DefaultRequestListener {

    final PayResultPoller poller;

    PayQueryCallback(PayResultPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            AddOrderResponse response = JSON.parseObject(result, AddOrderResponse.class);
            // Prefixing "" makes the check hold whether status_code is a number or a string.
            if (response != null && "200".equals("" + response.getStatus_code())) {
                AddOrderData data = response.data;
                if (data != null && (AddOrderData.ORDER_PAYED.equals(data.order_status)
                        || AddOrderData.ORDER_COMPLETED.equals(data.order_status)) && !poller.paid) {
                    poller.resetPolling();
                    poller.paid = true;
                    EventBus.getDefault().post(new PayResultEvent(2));
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }
}
