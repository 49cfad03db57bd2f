/*
 * Handles each poll of order status for CoursePayPortDialog. A CREATED order that needs payment
 * starts payment through NativeBridge, records a tracking event and posts the order id. An order
 * that needs no payment posts PayResultEvent(1). Both paths set orderCreated and set ciShuNum to
 * 10. Failed or non-200 polls only end polling, with ToggleHolder(false), once ciShuNum has
 * reached 10.
 */
package com.velvora.view;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.event.NamedTextHolder;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.model.AddOrderData;
import com.velvora.framework.model.AddOrderResponse;
import com.velvora.framework.util.EventParams;
import com.velvora.model.ResultPayPlan;
import com.velvora.paythem.alipay.PayResultEvent;

import de.greenrobot.event.EventBus;

class OrderPollCallback extends DefaultRequestListener {
    final CoursePayPortDialog dialog;
    OrderPollCallback(CoursePayPortDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onRequestSuccess(String result) {
        try {
            AddOrderResponse resp = JSON.parseObject(result, AddOrderResponse.class);
            if (null != resp && "200".equals("" + resp.getStatus_code())) {
                AddOrderData data = resp.data;
                if (null != data) {
                    // The orderCreated guard means payment starts once, even if later poll replies
                    // still report CREATED.
                    if (1 == data.need_pay && "CREATED".equals(data.order_status) && !dialog.orderCreated) {//CREATED:需要调用支付宝或微信
                        // Drops any queued 1112 message on the dialog's handler before payment
                        // starts.
                        dialog.handler.removeMessages(1112);
                        dialog.orderCreated = true;
                        dialog.ciShuNum = 10;//停止轮询
                        // The order id is posted first, then payment is launched, then the event
                        // is tracked. Current price is passed in two parameter positions of
                        // EventParams.build.
                        EventBus.getDefault().post(new NamedTextHolder(data.order_id));
                        NativeBridge.pay(dialog.activity,data.order_id,dialog.pay_type,data.order_pay_price,null);
                        NativeBridge.trackRnEvent(dialog.getContext(), "plan_payPlan",
                                EventParams.build("plan_payPlan", dialog.goodsInfo.goods_id,
                                        dialog.goodsInfo.goods_current_price,
                                        dialog.fromPage, data.order_id,
                                        dialog.goodsInfo.goods_current_price,
                                        dialog.pay_type));
                        EventBus.getDefault().post(new ResultPayPlan(data.order_id));
                    }
                    // With need_pay 0, any of CREATED, PAYED or COMPLETED counts as settled, and
                    // no pay call is made. This branch cannot also run after the first one,
                    // because that one sets orderCreated to true.
                    if (0 == data.need_pay && ("CREATED".equals(data.order_status) ||
                            "PAYED".equals(data.order_status) ||
                            "COMPLETED".equals(data.order_status)) && !dialog.orderCreated) {//余额充足
                        dialog.orderCreated = true;
                        dialog.ciShuNum = 10;//停止轮询
                        EventBus.getDefault().post(new PayResultEvent(1));
                    }
                }
            } else {
                // Failed replies are ignored until ciShuNum is at least 10. Below that, polling
                // continues. At 10, pending polls are removed, orderCreated is cleared and
                // ciShuNum is pinned at 10.
                if (dialog.ciShuNum >= 10) {//10次之前不刷
                    dialog.handler.removeMessages(1112);
                    dialog.orderCreated = false;
                    dialog.ciShuNum = 10;
                    EventBus.getDefault().post(new ToggleHolder(false));
                }
            }
        } catch (Exception e) {
            // Unlike CreateOrderCallback, a parse exception here is only logged. No ToggleHolder
            // is posted and no poll state changes.
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestError(ResultHolder error) {
        super.onRequestError(error);
        // A request error follows the same rule as a non-200 reply.
        if (dialog.ciShuNum >= 10) {//10次之前不刷
            dialog.handler.removeMessages(1112);
            dialog.orderCreated = false;
            dialog.ciShuNum = 10;
            EventBus.getDefault().post(new ToggleHolder(false));
        }
    }
}
