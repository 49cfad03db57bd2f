/*
 * Polls an order's status once per second. Each message 1112 increments the dialog's ciShuNum,
 * logs it, and calls CourseRequest.fetchOrderStatus with the dialog's mPayInfoListener. It then
 * reposts itself with the same order number while the count stays below 10, so a count starting at
 * 0 gives ten requests.
 */
package com.velvora.view;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.helper.CourseRequest;

class CoursePayPortHandler extends Handler {
    final CoursePayPortDialog payDialog;

    CoursePayPortHandler(CoursePayPortDialog coursepayportdialog) {
        super();
        payDialog = coursepayportdialog;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1112) {
            payDialog.ciShuNum = payDialog.ciShuNum + 1;
            // obj must be the order number as a String; any other type throws ClassCastException.
            String order_no = (String) message.obj;
            DebugLog.logDebug((new StringBuilder()).append("\u8BF7\u6C42\u4E0B\u8BA2\u5355\u7684\u6B21\u6570\uFF1A").append(payDialog.ciShuNum).toString());
            CourseRequest.fetchOrderStatus(payDialog.getContext(), order_no, payDialog.mPayInfoListener);
            if (payDialog.ciShuNum < 10) {
                Message message1 = payDialog.handler.obtainMessage();
                message1.obj = order_no;
                message1.what = 1112;
                payDialog.handler.sendMessageDelayed(message1, 1000L);
            }
        }
    }
}
