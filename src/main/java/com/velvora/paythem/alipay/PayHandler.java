/*
 * Turns the raw Alipay result string into user feedback on the handler's thread. It parses the
 * string with PayResult, shows a toast, and posts a PayResultEvent of 1 for status "9000" or 0
 * otherwise, then logs the meaning of known failure codes. Only messages with what == 1, as sent
 * by PayRunnable, are acted on.
 */
package com.velvora.paythem.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velvora.baselib.util.DebugLog;

import de.greenrobot.event.EventBus;

class PayHandler extends Handler {
    final AlipayManager manager;

    PayHandler(AlipayManager manager) {
        this.manager = manager;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                // When the memo is the system-busy text, a 0 event is posted here and the status
                // check below posts a further event, so subscribers can see two events for one
                // payment.
                if (payResult.getMemo().equals("系统繁忙，请稍后再试")) {
                    PayResultEvent event = new PayResultEvent(0);
                    EventBus.getDefault().post(event);
                }
                String result = null;
                // getResult is guarded so that an exception only leaves result null, which the
                // concatenation below logs as "null".
                try {
                    result = payResult.getResult();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }

                DebugLog.logErrorWithTag("resultInfo", result + "");// 同步调用信息
                // TextUtils.equals tolerates null, so a null status takes the failure branch.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(AlipayManager.activity, "支付成功",
                            Toast.LENGTH_SHORT).show();
                    PayResultEvent event = new PayResultEvent(1);
                    EventBus.getDefault().post(event);

                } else {
                    // Every status other than 9000 is reported as failure, including 8000 and
                    // 6004, whose logged meaning is that the outcome is unknown.
                    Toast.makeText(AlipayManager.activity, "支付失败", Toast.LENGTH_SHORT).show();
                    PayResultEvent event = new PayResultEvent(0);
                    EventBus.getDefault().post(event);
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Log.e("Alipay",
                                "返回码：8000   正在处理中,支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");

                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // 订单支付失败
                        Log.e("Alipay", "返回码：4000   订单支付失败");

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        Log.e("Alipay", "返回码：6001   用户中途取消");

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 网络连接出错
                        Log.e("Alipay", "返回码：6002   网络连接出错");

                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        // 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        Log.e("Alipay",
                                "返回码：6004   支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");

                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
