/*
 * Handles the user-info response for the Alipay screen. A non-empty body is parsed into
 * AidUserinfoBean with fastjson, and the insured name is written into the Alipay name label.
 * Failure and start only defer to LoginAwareCallback.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidUserinfoBean;
import com.lidroid.xutils.exception.HttpException;

class AidInfoCallback extends LoginAwareCallback {
    final MyAliPayActivity myAliPayActivity;

    AidInfoCallback(MyAliPayActivity myAliPayActivity, Context context,
            boolean checkLogin) {
        super(context, checkLogin);
        this.myAliPayActivity = myAliPayActivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        super.onFailure(httpexception, s);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // A null or empty body leaves the label untouched.
        if (!StringUtils.isNullOrEmpty(s)) {
            try {
                AidUserinfoBean aidUserinfoBean = JSON
                        .parseObject(s, AidUserinfoBean.class);
                // A parse error or a missing data object throws here and is only logged, so the
                // label keeps its previous text.
                myAliPayActivity.tv_alipay_name.setText("真实姓名：" + aidUserinfoBean.data.insured_name);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }
}
