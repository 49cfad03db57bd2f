/*
 * Builds a Netroid string request that posts a parameter map as a URL-encoded form and expects a
 * reply that is XOR-masked and deflated. The constructor logs the map and sets the same platform,
 * push client id and device headers and retry policy as the raw request. When Netroid sends,
 * getBody flattens the map into form text, and parseNetworkResponse unmasks and inflates the reply
 * before handing the text to the listener.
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
import com.velvora.baselib.util.CommonPhoneUtils;
import com.velvora.baselib.util.LogUtils;
import com.velvora.easyofflinelib.service.CompressUtil;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EasyStringSyncRequest extends StringRequest{

    /**
     * Values may be of any type; getBody turns each one into text with String.valueOf.
     */
    private Map<String, Object> mParam;               //参数
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * 构造函数
     * 
     * @param context
     * @param method 请求方式get/post
     * @param url 网络请求完整地址
     * @param param 参数
     * @param listener 监听网络回调
     */
    public EasyStringSyncRequest(Context context, int method, String url, Map<String, Object> param,
            Listener<String> listener) {
        super(method, url, listener);
        this.mParam = param;
        LogUtils.d("url:" + url);
        if (null != this.mParam) {
            LogUtils.d("param:" + this.mParam.toString());
        }
        
        //添加请求头
        this.addHeader("platform",
                "android");//设备操作系统
        String cid = PushManager.getInstance().getClientid(context);
        System.out.println("cid:"+cid);
        this.addHeader("cid", cid);//app与服务器建立长连接的id
        this.addHeader("parameters", CommonPhoneUtils.requestParameters(context));//手机设备参数

        //设置请求超时
        this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 3,
                1.0F));
    }
    

    /**
     * 是否进行重新请求
     * @param isNeed
     */
    public void isNeedRetry(boolean isNeed) {
        // Only false has an effect: it swaps in a policy with the same 10 000 ms timeout and zero
        // retries.
        if ( isNeed == false ) {
            this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                    1.0F));
        }
    }
    
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            // 原始返回byte[]
          byte[] data = response.data;
          // 对数据进行解密解压
          byte[] xorBts = CompressUtil.xorWithKey(data);
          // Unmasking comes before inflating, the reverse of the deflate-then-XOR order used when
          // sending; the other order would feed masked bytes to the inflater.
          byte[] dates = CompressUtil.inflate(xorBts);
          
          String resultStr = new String(dates, response.charset);    //字符串
          LogUtils.d("解压后的resultStr:"+resultStr);
          result = Response.success(resultStr, response);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }catch(Exception e) {
            // Failures in unmasking, inflating or decoding all reach the listener as a ParseError.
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
            Map<String, String> params = new HashMap<>();
            // A null or empty map gives a null body, so nothing is posted.
            if(null != mParam && mParam.size() > 0) {
                for (Map.Entry<String, Object> entry: mParam.entrySet()) {
                    String value = null;
                    // Every entry reaches String.valueOf, so a null value in the map is sent as
                    // the text null and the number 5 as 5.
                    if(TextUtils.isEmpty(value)) {
                        value = String.valueOf(entry.getValue());
                    }
                    params.put(entry.getKey(), value);
                }
                // encodeParameters URL-encodes each pair and joins them with &, e.g. {id=7, q=a b}
                // becomes id=7&q=a+b, in HashMap iteration order.
                return encodeParameters(params, getParamsEncoding());
            }
        } catch (Exception e) {
        }
        // Exceptions are swallowed without logging and also end here with a null body.
        return null;
    }
}
