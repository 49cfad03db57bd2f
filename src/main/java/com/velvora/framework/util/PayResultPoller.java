/*
 * Keeps one instance that polls an order's payment status with message 1234 on its handler.
 * startPolling stores the payment id, clears pending polls, zeroes pollCount and paid, and sends
 * the first message. queryPayResult requests the status of payId with a PayQueryCallback.
 * stopPolling and resetPolling drop queued messages; pollCount, paid and handler are
 * package-visible.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.helper.CourseRequest;

public class PayResultPoller
{
    private static PayResultPoller instance = null;
    private String                 payId;
    Handler                        handler;
    int                            pollCount;
    boolean                        paid;
    private Context                context;
    
    private PayResultPoller(Context context)
    {
        handler = new PollHandler(this);
        this.context = context;
    }
    
    public static PayResultPoller getInstance(Context context)
    {
        if (instance == null)
        {
            // Stores the application Context rather than the caller's Context, since the instance
            // lives in a static field.
            instance = new PayResultPoller(context.getApplicationContext());
        }
        return instance;
    }
    
    public void startPolling(String payId)
    {
        this.payId = payId;
        // Called for its removeMessages. The 360 it writes to pollCount is replaced by 0 on the
        // next line.
        resetPolling();
        pollCount = 0;
        paid = false;
        handler.sendEmptyMessage(1234);
    }
    
    public void stopPolling()
    {
        handler.removeMessages(1234);
    }
    
    public void schedulePoll()
    {
        handler.sendEmptyMessage(1234);
    }
    
    public void queryPayResult()
    {
        DebugLog.logDebug((new StringBuilder("查询支付结果中:")).append(pollCount).toString());
        CourseRequest.fetchOrderStatus(context, payId, new PayQueryCallback(this));
    }
    
    public void resetPolling()
    {
        pollCount = 360;
        handler.removeMessages(1234);
    }
    
}
