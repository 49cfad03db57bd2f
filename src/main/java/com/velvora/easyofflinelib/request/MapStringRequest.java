/*
 * Sends a map of parameters as a URL-encoded form and turns the reply into text. The reply bytes
 * are first XOR-ed with CompressUtil's key and the result is then inflated. The constructor sets
 * the platform, push client id and device-info headers and a 10 second, 3-retry policy.
 * setRetryEnabled(false) can then drop retries to zero before the request is queued.
 */
package com.velvora.easyofflinelib.request;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.StringRequest;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DeviceUtils;
import com.velvora.easyofflinelib.service.CompressUtil;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MapStringRequest extends StringRequest {
    /**
     * Holds the caller's map by reference and is read only when getBody runs, so changes made to
     * the map before then are sent.
     */
    private Map<String, Object> params;
    public MapStringRequest(Context context, int method, String url, Map<String, Object> param, Listener<String> listener) {
        super(method, url, listener);
        params = param;
        DebugLog.logDebug("url:" +url);
        if (params != null)
            DebugLog.logDebug("param:"+params.toString());
        addHeader("platform", "android");
        String cid = PushManager.getInstance().getClientid(context);
        System.out.println("cid:" +cid);
        addHeader("cid", cid);
        addHeader("parameters", DeviceUtils.buildHeaderJson(context));
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 1.0F));
    }

    //retryEnable  是否启用重试机制
    public void setRetryEnabled(boolean retryEnable) {
        if(!retryEnable){
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0F));
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> result;
        try {
            //数据解压缩
            byte[] data = CompressUtil.xorWithKey(response.data);
            byte[] inflatebytes = CompressUtil.inflate(data);

            // The inflated bytes are read with the charset the response declares.
            String resultStr = new String(inflatebytes, response.charset);
            DebugLog.logDebug("解压后的resultStr:" +resultStr);
            result = Response.success(resultStr, response);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }catch (Exception e){
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        try {
            Map<String, String> encodedParams = new HashMap<String, String>();
            // A null or empty map gives a null body. Each value goes through String.valueOf, so a
            // null value is sent as the text "null".
            if (this.params != null && this.params.size() > 0) {
                for(Map.Entry<String, Object> entry : this.params.entrySet()) {
                    String value = TextUtils.isEmpty(null) ? String.valueOf(entry.getValue()) : null;
                    encodedParams.put(entry.getKey(), value);
                }

                // encodeParameters URL-encodes the pairs in the request's charset. Because they
                // come from a HashMap, the order of the parameters is not fixed.
                return encodeParameters(encodedParams, getParamsEncoding());
            }
        } catch (Exception e){
        }
        return null;
    }
}
