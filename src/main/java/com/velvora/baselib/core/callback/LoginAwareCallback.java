/*
 * Base ApiListener whose handlers do nothing, except onSuccess, which can detect an expired login
 * in a response and react by logging the user out and posting a ReLoginEvent.
 */
package com.velvora.baselib.core.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.model.ReLoginEvent;
import com.velvora.baselib.model.UserInfo;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

public abstract class LoginAwareCallback implements ApiListener {
    private Context context;
    private boolean checkLogin;

    public LoginAwareCallback(Context context, boolean checkLogin) {
        this.context = context;
        this.checkLogin = checkLogin;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String result) {
        try {
            // The plain text check for "is_login" skips JSON parsing when the field is absent; a
            // subclass that overrides onSuccess must call super to keep this check.
            if (checkLogin && result.contains("is_login")) {
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response != null && !response.isIs_login()) {
                    UserInfo.getInstance(context).logout();
                    EventBus.getDefault().post(new ReLoginEvent(true));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {

    }
}
