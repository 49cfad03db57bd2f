/*
 * Netroid string request that sends a map of parameters as a URL-encoded form and returns the raw
 * response text. The constructor attaches platform, push client id and device headers and sets a
 * default retry policy. setLimitRetry can lower the retries afterwards, and it only matters if
 * called before the request is sent.
 */
package com.velvora.baselib.error;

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
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class FormStringRequest extends StringRequest {
    private Map<String, Object> params;

    public FormStringRequest(Context context, int method, String url, Map<String, Object> params, Listener<String> listner) {
        super(method, url, listner);
        this.params = params;
        DebugLog.logDebug("url:" + url);
        if (null != params) {
            DebugLog.logDebug("param:" + params.toString());
        }

        addHeader("platform", "android");
        String cid = PushManager.getInstance().getClientid(context);
        System.out.println("cid:" + cid);
        addHeader("cid", cid);
        addHeader("parameters", DeviceUtils.buildHeaderJson(context));
        // Uses a 10000 ms initial timeout, up to 3 retries and a backoff multiplier of 1.0.
        setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1.0f));
    }

    public void setLimitRetry(boolean limitRetry) {
        // Passing false leaves the current policy as it is; passing true drops to a single retry.
        if (limitRetry) {
            setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset carried by the response; an unknown charset becomes a
            // ParseError instead of an exception.
            String jsonString = new String(response.data, response.charset);
            DebugLog.logDebug("resultStr:" + jsonString);
            return Response.success(jsonString, response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        try {
            Map<String, String> paramsEncoding = new HashMap<>();
            // Returning null for a null or empty map sends the request with no body.
            if (params == null || params.size() <= 0) {
                return null;
            }

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String value = null;
                // Since isEmpty(null) is true, each value is always String.valueOf of the entry
                // value: an Integer 5 becomes "5", and a null value becomes the text "null".
                value = TextUtils.isEmpty(null) ? String.valueOf(entry.getValue()) : null;
                paramsEncoding.put(entry.getKey(), value);
            }
            return encodeParameters(paramsEncoding, getParamsEncoding());
        } catch (Exception e) {

        }
        return null;
    }
}
