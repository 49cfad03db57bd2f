/*
 * Does for CoursePayDialog what PayPollCallback does for RecommendPayDialog, using that dialog's
 * orderPending flag, pollCount and pollHandler. A reply for an order that still needs payment
 * starts the native payment once and ends polling. A reply that needs no payment posts
 * PayResultEvent(1). Failures give up with ToggleHolder(false) only once pollCount has reached 10.
 * Unlike PayPollCallback, it records no analytics event.
 */
package com.velvora.framework.view2;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.event.NamedTextHolder;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

class PollOrderCallback extends DefaultRequestListener {
    final CoursePayDialog owner;

    PollOrderCallback(CoursePayDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onRequestSuccess(String data) {
        try {
            AddOrderResponse response = JSON.parseObject(data, AddOrderResponse.class);
            if (response != null && "200".equals("" + response.getStatus_code())) {
                AddOrderData addOrderData = response.data;
                // orderPending turns true inside this branch, so only the first matching reply
                // opens the payment.
                if (addOrderData != null && 1 == addOrderData.need_pay && "CREATED".equals(addOrderData.order_status) && !owner.orderPending) {
                    owner.pollHandler.removeMessages(1112);
                    owner.orderPending = true;
                    owner.pollCount = 10;
                    EventBus.getDefault().post(new NamedTextHolder(addOrderData.order_id));
                    NativeBridge.pay(owner.activity, addOrderData.order_id, owner.payType, addOrderData.order_pay_price, null);
                }

                // need_pay 0 covers created, payed and completed orders alike. Polling state is
                // left unchanged here.
                if (addOrderData != null && 0 == addOrderData.need_pay && ("CREATED".equals(addOrderData.order_status) || "PAYED".equals(addOrderData
                        .order_status) || "COMPLETED".equals(addOrderData.order_status)) && !owner.orderPending) {
                    EventBus.getDefault().post(new PayResultEvent(1));
                }

            } else {
                // Below 10, a failed reply is ignored so polling can keep trying; at 10 the flow
                // is ended and the toggle is turned off.
                if (owner.pollCount >= 10) {
                    owner.pollHandler.removeMessages(1112);
                    owner.orderPending = false;
                    owner.pollCount = 10;
                    EventBus.getDefault().post(new ToggleHolder(false));
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestError(ResultHolder result) {
        super.onRequestError(result);
        // Request errors use the same pollCount threshold as non-200 replies.
        if (owner.pollCount >= 10) {
            owner.pollHandler.removeMessages(1112);
            owner.orderPending = false;
            owner.pollCount = 10;
            EventBus.getDefault().post(new ToggleHolder(false));
        }
    }
}
