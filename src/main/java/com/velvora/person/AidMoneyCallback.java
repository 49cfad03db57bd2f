/*
 * Shows the financial-aid amount on the personal page when the money request returns.
 * UserStatusCallback starts this request only for users whose is_buy is 1. The body is parsed into
 * AidMoneyBean, and any parse or field error is caught and logged, which leaves the view as it
 * was.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidMoneyBean;
import com.lidroid.xutils.exception.HttpException;

class AidMoneyCallback extends LoginAwareCallback {
    /**
     * The status callback that issued the request; its fragment owns the amount view.
     */
    private final UserStatusCallback parent;

    AidMoneyCallback(UserStatusCallback parent, Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.parent = parent;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);

        // A null or empty body leaves the amount view untouched.
        if (StringUtils.isNullOrEmpty(response)) {
            return;
        }

        try {
            AidMoneyBean aid = JSON.parseObject(response, AidMoneyBean.class);

            if (aid != null) {
                // A have_money of "0" clears the text instead of showing a zero, while "25" is
                // shown as "￥25".
                if (!aid.data.have_money.equals("0")) {
                    parent.fragment.financialAidNumView.setText("￥" + aid.data.have_money);
                } else {
                    parent.fragment.financialAidNumView.setText("");
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
    }
}
