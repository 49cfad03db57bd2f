/*
 * Interprets each order-status reply from the polling that OrderPollHandler runs for
 * RecommendPayDialog. An order that still needs payment launches the native payment once, guarded
 * by the dialog's paid flag, and stops the polling. An order that needs no payment posts a success
 * PayResultEvent. Failed replies give up and post ToggleHolder(false) only once pollCount has
 * reached 10.
 */
package com.velvora.framework.view2;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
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

import java.util.Arrays;

class PayPollCallback extends DefaultRequestListener {
    final RecommendPayDialog dialog;

    PayPollCallback(RecommendPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestSuccess(String data) {
        try {
            AddOrderResponse response = JSON.parseObject(data, AddOrderResponse.class);
            if (response != null && "200".equals("" + response.getStatus_code())) {
                AddOrderData addOrderData = response.data;
                // paid is set inside this branch, so replies to requests already in flight cannot
                // open a second payment for the same order.
                if (addOrderData != null && 1 == addOrderData.need_pay && "CREATED".equals(addOrderData.order_status) && !dialog.paid) {
                    dialog.handler.removeMessages(1112);
                    dialog.paid = true;
                    // Pinning pollCount at 10 keeps OrderPollHandler from scheduling another
                    // request.
                    dialog.pollCount = 10;
                    EventBus.getDefault().post(new NamedTextHolder(addOrderData.order_id));
                    NativeBridge.pay(dialog.activity, addOrderData.order_id, dialog.payType, addOrderData.order_pay_price, null);
                    SensorsTracker.trackEvent(dialog.getContext(), "course_onLesson_recommendationPay", Arrays.asList("goods_id", "price", "order_id", "pay_type", "page_code"), Arrays.asList(dialog.goods
                            .goods_id, dialog.goods.goods_current_price, addOrderData.order_id, dialog.payType, "course_lessonDetail"));
                }

                // This branch leaves paid, pollCount and the queued 1112 messages untouched, so
                // polling continues after it.
                if (addOrderData != null && 0 == addOrderData.need_pay && ("CREATED".equals(addOrderData.order_status) || "PAYED".equals(addOrderData
                        .order_status) || "COMPLETED".equals(addOrderData.order_status)) && !dialog.paid) {
                    EventBus.getDefault().post(new PayResultEvent(1));
                }

            } else {
                // A failed reply is tolerated until the tenth request. From then on it clears the
                // queue, resets paid and reports the failure through ToggleHolder(false).
                if (dialog.pollCount >= 10) {
                    dialog.handler.removeMessages(1112);
                    dialog.paid = false;
                    dialog.pollCount = 10;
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
        // Network errors follow the same give-up rule as a non-200 reply and are ignored before
        // the tenth request.
        if (dialog.pollCount >= 10) {
            dialog.handler.removeMessages(1112);
            dialog.paid = false;
            dialog.pollCount = 10;
            EventBus.getDefault().post(new ToggleHolder(false));
        }
    }
}
