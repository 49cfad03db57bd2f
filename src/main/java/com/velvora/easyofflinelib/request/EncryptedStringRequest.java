/*
 * A string request whose form body is encoded by PayloadCodec with a key cut from an MD5 digest,
 * while the reply is taken as plain text. The constructor sets the platform, push client id and
 * device-info headers and a retry policy. The network library later calls getBody to send the body
 * and parseNetworkResponse to turn the reply bytes into a String.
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
import com.velvora.baselib.util.Md5Utils;
import com.velvora.easyofflinelib.service.PayloadCodec;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;

public class EncryptedStringRequest extends StringRequest {

    /**
     * Characters 8 through 23 of the digest string, 16 in all. It is set once in the constructor
     * and passed to every getBody call.
     */
    protected String key;
    private String body;

    public EncryptedStringRequest(Context context, int method, String url, String param, Listener<String> listener) {
        super(method, url, listener);
        body = param;
        DebugLog.logDebug("url:" +url);
        key = Md5Utils.md5("KEY_SEED_PLACEHOLDER");
        key = key.substring(8, 24);
        addHeader("platform", "android");
        String cid = PushManager.getInstance().getClientid(context);
        System.out.println("cid:" + cid);
        addHeader("cid", cid);
        addHeader("parameters", DeviceUtils.buildHeaderJson(context));
        // 10 second timeout and up to 3 retries.
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 1.0F));
    }

    /**
     * Unlike the body, the reply is not decoded with the key. It is read in the charset the
     * response declares, and any failure comes back as a ParseError instead of being thrown.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            String resultStr = new String(response.data, response.charset);
            DebugLog.logDebug("resultStr:" +resultStr);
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
        // Sent whether or not the body is null.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        // A null or empty body gives null, so the request goes out with no body. An encoding
        // failure is logged and also returns null.
        if (!TextUtils.isEmpty(body)) {
            try {
                System.out.println("mParam的长度：" + body.length());
                return PayloadCodec.encodePayload(key, body.getBytes(getParamsEncoding()));
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        return null;
    }
}
