/*
 * Drives the once-a-second order-status polling for CoursePurchaseManager by reading and writing
 * its retryCount and retryHandler directly.
 */
package com.velvora.framework.util;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.DebugLog;

class OrderRetryHandler extends Handler
{
    final CoursePurchaseManager   owner;
    
    OrderRetryHandler(CoursePurchaseManager owner)
    {
        
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Only message 1112 is handled; any other what value is ignored.
        if (msg.what != 1112) return;
        owner.retryCount = owner.retryCount + 1;
        String orderId = (String) msg.obj;
        DebugLog.logDebug("请求下订单的次数：" + owner.retryCount);
        // queryOrder only starts an asynchronous request, so the check below uses the count before
        // any response. Setting retryCount to 10 elsewhere is what stops this loop.
        owner.queryOrder(orderId);
        if (owner.retryCount < 10)
        { //未超过十次,继续请求
            Message newMsg = owner.retryHandler.obtainMessage();
            newMsg.obj = orderId;
            newMsg.what = 1112;
            owner.retryHandler.sendMessageDelayed(newMsg, 1000); //一秒更新一次
        }
    }
}
