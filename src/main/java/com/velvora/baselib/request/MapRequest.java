/*
 * Sends a form-encoded request and parses the JSON reply into a Map with Gson. Every constructor
 * funnels into the seven-argument one. That constructor builds a Cookie header from device data,
 * adding the user id and login key when the user is logged in, and also adds the platform, cid and
 * parameters headers. An optional ParamString lets callers format individual body values. An
 * optional MapDealer sees the parsed map during parsing, before the success response is created.
 */
package com.velvora.baselib.request;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Response;
import com.duowan.mobile.netroid.request.JsonRequest;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.CommonPhoneUtils;
import com.velvora.baselib.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MapRequest extends JsonRequest<Map<String, Object>> {

    /**
     * Hook for extra work on the parsed map. It runs inside parseNetworkResponse, and any
     * exception it throws turns the whole result into a ParseError.
     */
    public interface MapDealer {
        /**
         * 如果isCanceled() == true, 则尽量不要处理
         */
        void deal(Map<String, Object> map);
    }

    /**
     * Optional per-parameter formatter consulted by getBody; when null, every value goes through
     * String.valueOf.
     */
    private ParamString mParamString;
    // 返回数据处理器
    private MapDealer mDataDealer;
    // 请求参数
    private Map<String, Object> mParam;

    private static final int TIMEOUT_MS = 10000;

    public MapRequest(Context ctx, int method, String url, Map<String, Object> param,
                      Listener<Map<String, Object>> listener) {
        // Only this constructor logs the url and parameters; the overloads taking a dealer or
        // formatter do not.
        this(ctx, method, url, param, listener, null, null);
        LogUtils.d("url:" + url);
        if (param != null) {
            LogUtils.d("param:" + param.toString());
        }
    }

    public MapRequest(Context ctx, int method, String url, Map<String, Object> param,
                      Listener<Map<String, Object>> listener, MapDealer dealer) {
        this(ctx, method, url, param, listener, dealer, null);
    }

    public MapRequest(Context ctx, int method, String url, Map<String, Object> param,
                      Listener<Map<String, Object>> listener, ParamString paramString) {
        this(ctx, method, url, param, listener, null, paramString);
    }

    public MapRequest(Context ctx, int method, String url, Map<String, Object> param,
                      Listener<Map<String, Object>> listener, MapDealer dealer, ParamString paramString) {
        // The JSON request body is passed as null because getBody is overridden to send form
        // fields instead.
        super(method, url, null, listener);
        mDataDealer = dealer;
        mParamString = paramString;
        mParam = param;

        try {
            // 添加Cookie 头
            if (UserInfo.getInstance(ctx).isLogin()) {
                Map<String,String> cookie= new HashMap<String,String>();
                UserInfo userInfo = UserInfo.getInstance(ctx);
                cookie.put("uid", ""+userInfo.userId);
                cookie.put("login_key", userInfo.login_key);
                cookie.put("app_version", CommonPhoneUtils.getVersion(ctx));
                cookie.put("system_version", CommonPhoneUtils.getRelease(ctx));
                cookie.put("system", "Android");
                cookie.put("device_id", CommonPhoneUtils.getIMEI(ctx));
                cookie.put("device", CommonPhoneUtils.getBrand(ctx));
                // The header value is the HashMap's toString form, e.g. {uid=7, system=Android,
                // ...}, with entry order set by HashMap iteration.
                addHeader("Cookie", cookie.toString());
            } else {
                Map<String,String> cookie= new HashMap<String,String>();
                cookie.put("app_version", CommonPhoneUtils.getVersion(ctx));
                cookie.put("system_version", CommonPhoneUtils.getRelease(ctx));
                cookie.put("system", "Android");
                cookie.put("device_id", CommonPhoneUtils.getIMEI(ctx));
                cookie.put("device", CommonPhoneUtils.getBrand(ctx));
                addHeader("Cookie", cookie.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        addHeader("platform", "android");
        String cid = PushManager.getInstance().getClientid(ctx);
        addHeader("cid", cid);
        addHeader("parameters", CommonPhoneUtils.requestParameters(ctx));
        // Same policy as the string request: a 10-second timeout, up to 3 retries and a backoff
        // multiplier of 1.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 3, 1f));
    }

    @Override
    protected Response<Map<String, Object>> parseNetworkResponse(NetworkResponse response) {
        Response<Map<String, Object>> result;
        try {
            String resultStr = new String(response.data, response.charset);
            // 结果过长时不打印日志
            if (resultStr.length() < 10000) {
                LogUtils.d("resultStr:" + resultStr);
            }
            Gson gson = new Gson();
            // With Gson's default typing, JSON numbers arrive as Double, so {"code":0} yields code
            // = 0.0. Nested objects become maps and arrays become lists.
            Map<String, Object> map = gson.fromJson(resultStr, new TypeToken<Map<String, Object>>() {
            }.getType());
            // The dealer is skipped once the request has been canceled, matching the interface
            // note.
            if (mDataDealer != null && !isCanceled()) {
                mDataDealer.deal(map);
            }
            result = Response.success(map, response);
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
            if (mParam != null && mParam.size() > 0) {
                String value;
                for (Map.Entry<String, Object> entry : mParam.entrySet()) {
                    value = null;
                    // The formatter gets first say. A null or empty return falls back to
                    // String.valueOf, so a List value [1, 2] is sent as "[1, 2]".
                    if (mParamString != null) {
                        value = mParamString.getParamString(entry.getKey(), entry.getValue());
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = String.valueOf(entry.getValue());
                    }
                    params.put(entry.getKey(), value);
                }
                // Form-encodes the string map with the request's parameter encoding. A null or
                // empty parameter map, or any exception, yields a null body instead.
                return encodeParameters(params, getParamsEncoding());
            }
        } catch (Exception e) {
        }
        return null;
    }
}
