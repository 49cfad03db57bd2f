/*
 * Drives order-status polling for CoursePayDialog. Each message 1112 raises the dialog's
 * pollCount, requests the status of the order id it carries, and sends the same message again one
 * second later. The attempt that brings pollCount to 10 sends no follow-up.
 */
package com.velvora.framework.view2;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.helper.CourseRequest;

class OrderPollHandler2 extends Handler
{

    final CoursePayDialog dialog;

    OrderPollHandler2(CoursePayDialog owner)
    {
        dialog = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if(msg.what == 1112)
        {
            dialog.pollCount++;
            String orderId = (String)msg.obj;
            DebugLog.logDebug((new StringBuilder("\u8bf7\u6c42\u4e0b\u8ba2\u5355\u7684\u6b21\u6570\uFF1A")).append(dialog.pollCount).toString());
            CourseRequest.fetchOrderStatus(dialog.getContext(), orderId, dialog.queryCallback);
            // Example: after a reset to 0, attempts 1 to 9 each reschedule and attempt 10 does
            // not.
            if(dialog.pollCount < 10)
            {
                Message nextMessage = dialog.pollHandler.obtainMessage();
                nextMessage.obj = orderId;
                nextMessage.what = 1112;
                dialog.pollHandler.sendMessageDelayed(nextMessage, 1000L);
            }
        }
    }
}
