/*
 * Builds a Netroid string request whose body is the raw parameter text, compressed and XOR-masked
 * with an end marker appended, and whose reply is decoded as plain text with no unmasking. The
 * constructor sets the platform, push client id and device headers and the retry policy; Netroid
 * then calls getBody and getBodyContentType to send, and parseNetworkResponse to hand the text to
 * the listener.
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
import com.velvora.baselib.util.MD5Util;
import com.velvora.easyofflinelib.service.ByteDataUtil;
import com.velvora.easyofflinelib.service.Constants_LocatData;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;

public class EasyStringRawRequest extends StringRequest {

    private String mParam;               //参数
    /** 加密密钥 */
    protected String md5Str ;           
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
    public EasyStringRawRequest(Context context, int method, String url, String param,
            Listener<String> listener) {
        super(method, url, listener);
        this.mParam = param;
        LogUtils.d("url:" + url);

        md5Str = MD5Util.MD5(Constants_LocatData.STRING_MD5);
        // Keeps the 16 characters from index 8 up to 24 of the digest string, which getBody passes
        // to ByteDataUtil.encodePayload; a digest shorter than 24 characters would throw here.
        md5Str = md5Str.substring(8, 16+8) ;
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
        // Passing true keeps the current policy; only false replaces it with one that makes no
        // retries.
        if ( isNeed == false ) {
            this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                    1.0F));
        }
    }
    

    /**
     * 解析网络请求返回的原始数据
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            // 原始返回byte[]
            byte[] data = response.data;
            
            String resultStr = new String(data, response.charset);    //字符串
            LogUtils.d("resultStr:"+resultStr);
            result = Response.success(resultStr, response);
        } catch (UnsupportedEncodingException e) {
            // Any decoding failure becomes a ParseError, so the listener gets an error instead of
            // text.
            result = Response.error(new ParseError(e));
        }catch(Exception e) {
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
        // Null or empty parameter text sends no body.
        if (!TextUtils.isEmpty(mParam)) {
            try {
                System.out.println("mParam的长度："+ mParam);
                    // The text is encoded with the params encoding, then deflated, XOR-masked and
                    // followed by DATA_END, giving xor(deflate(text)) + DATA_END.
                    return ByteDataUtil.encodePayload(md5Str, mParam.getBytes(getParamsEncoding()));
            } catch (Exception uee) {
                // Failures are only logged; execution falls through to return null, so the request
                // goes out without a body.
                LogUtils.exception(uee);
            }
        }
        return null;
    }
    
}
