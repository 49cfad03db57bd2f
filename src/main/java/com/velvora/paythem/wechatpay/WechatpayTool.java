/*
 * Starts a WeChat payment for one order. getInstance stores the activity and order fields in
 * static state and registers the API. onInit then checks that WeChat is installed and supported,
 * posts the order fields to the server pay endpoint, and turns the signed prepay data in the reply
 * into a pay request sent to WeChat. getInstance must run before onInit, because onInit reads only
 * the static fields that getInstance sets.
 */
package com.velvora.paythem.wechatpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.LogUtils;
import com.velvora.paythem.alipay.ResultCode;
import com.velvora.paythem.allrequest.CourseRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WechatpayTool {
    private static IWXAPI api;
    private static Activity mActivity;
    private  static WechatpayTool payTool ;

    private static String ORDER_ID;
    private static String PAY_TYPE;
    private static String ORDER_PAY_PRICE;
    /**
     * Each call overwrites the shared static order fields and recreates the API, so the single
     * instance always pays with the latest arguments.
     */
    public  static WechatpayTool  getInstance(Activity act, String order_id,String pay_type,String order_pay_price){
        mActivity = act;
        ORDER_ID = order_id;
        PAY_TYPE = pay_type;
        ORDER_PAY_PRICE = order_pay_price;
        api = WXAPIFactory.createWXAPI(mActivity, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        if(payTool == null){
            payTool = new WechatpayTool();
        }
        return  payTool;
    }
    private boolean isWXAppInstalledAndSupported() {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
    public void onInit(){
        Log.e("qwer",isWXAppInstalledAndSupported()+"");
        // When WeChat is unavailable, a result code of 0 is posted on the event bus so that
        // listeners learn the attempt ended, and no request is sent.
        if(!isWXAppInstalledAndSupported()){
            EventBus.getDefault().post(new ResultCode(0));
            Toast.makeText(mActivity,"您还没有安装微信",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", ORDER_ID);
        map.put("pay_type", PAY_TYPE);
        map.put("order_pay_price", ORDER_PAY_PRICE);
        CourseRequest.obtainsgin(mActivity, map, new StringApiBizListener() {

            @Override
            public void onRequestPreExecute() {

            }

            @Override
            public void onRequestSuccess(String result) {
                try {
                    // A parse failure or a missing data object throws here and is only logged, so
                    // no pay request is sent and nothing is posted.
                    SiginData siginData = JSON.parseObject(result, SiginData.class);
                    Toast.makeText(mActivity, "获取订单中...", Toast.LENGTH_SHORT).show();
                    PayReq request = new PayReq();
                    // Copies the server-signed fields one to one into the pay request; the reply's
                    // packages field becomes packageValue.
                    String appid = siginData.data.appid;//应用ID
                    String noncestr = siginData.data.noncestr;//随机字符串
                    String packages = siginData.data.packages;//扩展字段
                    String partnerid = siginData.data.partnerid;//商户号
                    String prepayid = siginData.data.prepayid;//预支付订单
                    String sign = siginData.data.sign;//签名
                    String time = siginData.data.timestamp;//时间戳
                    request.appId = appid;
                    request.nonceStr = noncestr;
                    request.packageValue = packages;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.sign = sign;
                    request.timeStamp = time;
                    request.extData = "app data";
                    api.sendReq(request);
                } catch (Exception e) {
                    LogUtils.exception(e);
                }
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onRequestCancel() {

            }
        });


    }
}
