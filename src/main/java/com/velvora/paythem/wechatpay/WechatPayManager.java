/*
 * Starts a WeChat payment. init stores the activity and order fields in static state, creates and
 * registers a WeChat API client, and returns one shared instance. pay either reports failure at
 * once when WeChat is unavailable or requests signed payment data through WechatRequestCallback.
 * init must run first, since api is only set there.
 */
package com.velvora.paythem.wechatpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.paythem.request.CourseRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WechatPayManager {
    private static WechatPayManager instance;
    static IWXAPI api;
    static Activity activity;
    private static String orderId;
    private static String payType;
    private static String orderPrice;

    public static WechatPayManager init(Activity activity_, String orderId_,
            String payType_, String orderPrice_) {
        activity = activity_;
        orderId = orderId_;
        payType = payType_;
        orderPrice = orderPrice_;

        // Rebuilt on every init, so the client uses the latest activity.
        api = WXAPIFactory.createWXAPI(activity, WechatConfig.appId);
        api.registerApp(WechatConfig.appId);
        // Only the first call constructs the instance; later calls just overwrite the shared
        // static fields.
        if (instance == null) {
            instance = new WechatPayManager();
        }
        return instance;

    }

    /**
     * 判断微信是否安装或版本过低
     */
    private boolean isWechatAvailable() {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public void pay() {

        Log.e("qwer",isWechatAvailable()+"");
        
        // A missing or unsupported app is reported with a 0 PayResultEvent, the same value a
        // failed payment gets.
        if (!isWechatAvailable()) {
            PayResultEvent event = new PayResultEvent(0);
            EventBus.getDefault().post(event);
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();

        } else {
            // 需要传的参数
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("order_id", orderId);
            params.put("pay_type", payType);
            params.put("order_pay_price", orderPrice);

            CourseRequest.requestCourse(activity, params,
                    new WechatRequestCallback(this));
        }

    }
}
