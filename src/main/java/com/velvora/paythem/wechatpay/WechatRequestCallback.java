/*
 * Turns the pay endpoint's signing response into a WeChat PayReq and sends it through the API
 * client created in WechatPayManager.init. The error, cancel and lifecycle callbacks do nothing.
 */
package com.velvora.paythem.wechatpay;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.tencent.mm.sdk.modelpay.PayReq;

class WechatRequestCallback implements RequestListener{
    final WechatPayManager manager;
    
    WechatRequestCallback(WechatPayManager manager){
        this.manager = manager;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String result) {
        // Parsing, field access and sendReq share one try. A malformed body or a missing data
        // object is therefore only logged: no request is sent and no PayResultEvent is posted.
        try {
            SiginData signData = JSON.parseObject(result, SiginData.class);

            // Shown only after parsing returns, before any data field is read.
            Toast.makeText(WechatPayManager.activity, "获取订单中...", Toast.LENGTH_SHORT).show();
            PayReq req = new PayReq();
            String appid = signData.data.appid;
            String nonceStr = signData.data.noncestr;
            String packageValue = signData.data.packages;
            String partnerId = signData.data.partnerid;
            String prepayId = signData.data.prepayid;
            String sign = signData.data.sign;
            String timestamp = signData.data.timestamp;
            req.appId = appid;
            req.nonceStr = nonceStr;
            req.packageValue = packageValue;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.sign = sign;
            req.timeStamp = timestamp;
            // extData is a fixed string, not taken from the response.
            req.extData = "app data";
            WechatPayManager.api.sendReq(req);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        
    }

    @Override
    public void onRequestError(ResultHolder result) {
        
        
    }

    @Override
    public void onRequestFinish() {
        
        
    }

    @Override
    public void onRequestCancel() {
        
        
    }
    
}
