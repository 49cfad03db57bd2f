/*
 * Starts an Alipay payment. init stores the activity and order fields in static state and returns
 * one shared instance. pay then posts those fields to the pay endpoint with a callback that
 * receives the signature and hands it to PayTask. init must run before pay.
 */
package com.velvora.paythem.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.velvora.paythem.request.CourseRequest;

import java.util.HashMap;
import java.util.Map;

public class AlipayManager {
    /**
     * The handler binds to the looper of the thread that first calls init, so payment results are
     * toasted and posted from that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayHandler(this);
    static Activity activity;
    AlipaySign signResult;
    private static String orderId;
    private static String payType;
    private static String orderPrice;
    private static AlipayManager instance;

    private AlipayManager() {

    }

    public static AlipayManager init(Activity activity_, String orderId_, String payType_,
                                     String orderPrice_) {
        activity = activity_;
        orderId = orderId_;
        payType = payType_;
        orderPrice = orderPrice_;
        Log.e("byz", orderId + "\n" + payType + "\n" + orderPrice);
        // Only the first call builds the instance; later calls just overwrite the shared static
        // order fields it reads.
        if (instance == null) {
            instance = new AlipayManager();
        }
        return instance;
    }

    public void pay() {// 需要传的参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        params.put("pay_type", payType);
        params.put("order_pay_price", orderPrice);

        CourseRequest.requestCourse(activity, params,
                new AlipayRequestCallback(this));
    }

}
