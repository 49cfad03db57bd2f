/*
 * Adapts Netroid callbacks to a RequestListener, passing lifecycle events straight through. A
 * successful body is first parsed as JSON, its status_code is normalised, an optional is_login
 * check is applied and a community ban flag is stored. Only then does the caller see success or an
 * error ResultHolder. Every call to the wrapped listener is skipped when it is null.
 */
package com.velvora.baselib.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.model.ReLoginEvent;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;

import de.greenrobot.event.EventBus;

public class ResponseListener extends Listener {

    private RequestListener listener;
    private String url;
    // 该接口是否需要判断是否登录（is_login）
    private boolean checkLogin;
    private Context context;


    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }


    public ResponseListener(RequestListener listener, Context context, String url, boolean checkLogin) {
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.checkLogin = checkLogin;
    }

    @Override
    public void onPreExecute() {
        if (listener != null) listener.onRequestPreExecute();
    }

    public void handleResponse(String data) {
        // A null body, like a null parse result below, is only logged, and the listener gets
        // neither a success nor an error callback.
        if (data == null) {
            DebugLog.logDebug("服务器返回空");
            return;
        }

        JSONObject object;
        try {
            object = JSONObject.parseObject(data);
        } catch (Exception e) {
            // Text that is not a JSON object ends here with a generic message and no code set.
            String msg = "服务器出现故障";
            ResultHolder error = new ResultHolder();
            error.message = msg;
            if (listener != null) listener.onRequestError(error);
            return;
        }

        if (object == null) {
            DebugLog.logDebug("服务器返回空");
            return;
        }

        String status_code = object.getString("status_code");
        // Missing, empty or "1" all count as success, with "1" becoming "200"; "201" stays as it
        // is and parses to 201.
        if (TextUtils.isEmpty(status_code) || "1".equals(status_code)) {
            status_code = "200";
        }

        int errorCode = 404;
        try {
            // Parsing through double accepts decimals, so "200.0" gives 200. A non-numeric value
            // such as "abc" keeps 404 and falls to the error path.
            errorCode = (int) Double.parseDouble(status_code);
        } catch (Exception e) {
        }

        // Runs before the status check, so is_login false logs the user out and posts ReLoginEvent
        // even on an error status, and the listener gets no callback. A missing is_login counts as
        // logged in.
        if (checkLogin) {
            // 需要检测is_login的接口
            Boolean is_login = object.getBoolean("is_login");
            is_login = is_login == null ? true : is_login;

            if (!is_login) {
                // 未登录，需要重新登录
                // 1. 退出登录
                UserInfo.getInstance(context).logout();
                // 2. 发出重新登录事件
                EventBus.getDefault().post(new ReLoginEvent(true));
                return;
            }
        }

        if (errorCode == 200 || errorCode == 201) {
            if (listener != null) {

                // The ban flag is saved only when a listener is present and the field is
                // non-empty, so an absent field keeps the earlier stored value. Parse failures
                // here are ignored, and success is still delivered.
                try{
                    BaseResponse baseResponse = JSON.parseObject(data, BaseResponse.class);
                    if (baseResponse != null) {
                        if(!TextUtils.isEmpty(baseResponse.getIs_community_banned())){
                            PrefsUtils.putString(context,"is_community_banned",baseResponse.getIs_community_banned());
                            System.out.println("string"+"api是否禁言："+ PrefsUtils.getString(context, "is_community_banned", "0"));
                        }
                    }
                }catch (Exception e){

                }

                listener.onRequestSuccess(data);
            }
            return;
        }

        // 错误情况
        ResultHolder error = new ResultHolder();
        // On the error path, code is the parsed status (404 if it could not be parsed), with msg
        // and data read as strings.
        String msg = object.getString("msg");
        error.code = errorCode;
        error.message = msg;
        error.data = object.getString("data");
        if (listener != null) listener.onRequestError(error);
    }

    @Override
    public void onError(NetroidError netroidError) {
        // Transport failures reach the listener as a fresh ResultHolder, with no code or message
        // filled in here.
        if (listener != null) listener.onRequestError(new ResultHolder());
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onRequestFinish();
    }

    @Override
    public void onCancel() {
        if (listener != null) listener.onRequestCancel();
    }
}
