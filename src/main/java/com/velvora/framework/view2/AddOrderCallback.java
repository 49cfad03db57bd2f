/*
 * Handles the reply to the order-creation request sent from CoursePayDialog. A reply whose status
 * code reads "200" and carries data resets the dialog's poll counter and pending flag. It then
 * sends message 1112 with the order id to the dialog's pollHandler, which starts status polling.
 * Every other outcome, request errors included, posts ToggleHolder(false) on the default EventBus,
 * answering the ToggleHolder(true) posted at submission.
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

class AddOrderCallback extends DefaultRequestListener
{

    final CoursePayDialog dialog;

    AddOrderCallback(CoursePayDialog owner)
    {
        dialog = owner;
    }

    @Override
    public void onRequestSuccess(String data)
    {
        try
        {
            AddOrderResponse orderResponse = JSON.parseObject(data, AddOrderResponse.class);
            // The status code is turned into text by appending it to a StringBuilder, so the
            // comparison works whatever type getStatus_code returns; a null reply also falls to
            // the else branch.
            if(null != orderResponse && "200".equals((new StringBuilder()).append(orderResponse.getStatus_code()).append("").toString()))
            {
                AddOrderData addOrderData = orderResponse.data;
                // A 200 reply without data posts ToggleHolder(false) instead of polling.
                if(null != addOrderData)
                {
                    // Reset before the first poll so OrderPollHandler2 counts this order's
                    // attempts from 1 up to its cap of 10.
                    dialog.pollCount = 0;
                    dialog.orderPending = false;
                    Message msg = dialog.pollHandler.obtainMessage();
                    msg.obj = addOrderData.order_id;
                    msg.what = 1112;
                    dialog.pollHandler.sendMessage(msg);
                } else
                {
                    EventBus.getDefault().post(new ToggleHolder(false));
                }
            } else
            {
                EventBus.getDefault().post(new ToggleHolder(false));
            }
        }
        catch(Exception e)
        {
            // A parse failure is logged and ToggleHolder(false) is posted.
            DebugLog.logDebug("json\u6570\u636E\u5F02\u5E38");
            DebugLog.logException(e);
            EventBus.getDefault().post(new ToggleHolder(false));
        }
    }

    @Override
    public void onRequestError(ResultHolder errorResult)
    {
        super.onRequestError(errorResult);
        EventBus.getDefault().post(new ToggleHolder(false));
    }
}
