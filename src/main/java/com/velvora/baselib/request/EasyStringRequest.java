/*
 * Builds a form-encoded request whose reply body is returned as a plain string. The constructor
 * adds platform, push client id and device parameter headers, and sets a retry policy. isNeedRetry
 * can replace that policy after construction. getBody turns the parameter map into form fields,
 * and parseNetworkResponse decodes the reply bytes with the response charset.
 */
package com.velvora.baselib.request;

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
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EasyStringRequest extends StringRequest {

    private static final int TIMEOUT_MS = 10000;

    /**
     * Parameters sent as the form body; null or empty means getBody returns null.
     */
    private Map<String, Object> mParam;


    public EasyStringRequest(Context context, int method, String url, Map<String, Object> param,
                             Listener<String> listener) {
        super(method, url, listener);
        mParam = param;
        LogUtils.d("url:" + url);
        if (param != null) {
            LogUtils.d("param:" + param.toString());
        }
        addHeader("platform", "android");
        // The client id comes from the push SDK for this context and is sent as the "cid" header.
        String cid = PushManager.getInstance().getClientid(context);
        System.out.println("cid:"+cid);
        addHeader("cid", cid);
        addHeader("parameters", CommonPhoneUtils.requestParameters(context));
        // The policy has a 10-second timeout, up to 3 retries and a backoff multiplier of 1.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 3, 1f));
    }

    /**
     * Passing false lowers the retry count from 3 to 0. Passing true keeps the policy set in the
     * constructor.
     */
    public void isNeedRetry(boolean isNeed) {
        if (!isNeed) {
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // Decoding uses the charset carried by the response. An unknown charset raises
            // UnsupportedEncodingException, which becomes a ParseError result like any other
            // exception instead of propagating.
            String resultStr = new String(response.data, response.charset);
            LogUtils.d("resultStr:" + resultStr);
            result = Response.success(resultStr, response);
        } catch (UnsupportedEncodingException ex) {
            result = Response.error(new ParseError(ex));
        } catch (Exception ex) {
            result = Response.error(new ParseError(ex));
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
            Map<String, String> params = new HashMap<String, String>();
            // A null or empty map skips encoding and returns null, and any exception while
            // encoding is swallowed with the same null result.
            if (mParam != null && mParam.size() > 0) {
                String value;
                for (Map.Entry<String, Object> entry : mParam.entrySet()) {
                    value = null;
                    if (TextUtils.isEmpty(value)) {
                        // Every value is stringified with String.valueOf, so a null value becomes
                        // "null" and an Integer 5 becomes "5".
                        value = String.valueOf(entry.getValue());
                    }
                    params.put(entry.getKey(), value);
                }
                return encodeParameters(params, getParamsEncoding());
            }
        } catch (Exception e) {
        }
        return null;
    }
}
