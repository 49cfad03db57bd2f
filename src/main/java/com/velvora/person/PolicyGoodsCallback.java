/*
 * Loads the policy goods for the confirmed screen and passes them to setupViews. The activity's
 * progress dialog is shown on start and dismissed on failure or after success. Each of these steps
 * first checks that the dialog is not null and looks at whether it is already showing.
 */
package com.velvora.person;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.PolicyGoods;
import com.lidroid.xutils.exception.HttpException;

class PolicyGoodsCallback implements ApiListener {
    final MyConfirmedActivity confirmedActivity;

    PolicyGoodsCallback(MyConfirmedActivity myConfirmedActivity) {
        super();
        this.confirmedActivity = myConfirmedActivity;
    }

    @Override
    public void onFailure(HttpException exception, String s) {
        if (this.confirmedActivity.m_progressDialog != null
                && this.confirmedActivity.m_progressDialog.isShowing()) {
            this.confirmedActivity.m_progressDialog.dismiss();
        }
    }

    @Override
    public void onLoading(long l, long l1, boolean flag) {
    }

    @Override
    public void onStart() {
        // The isShowing check keeps the same dialog from being shown twice if onStart fires again.
        if (this.confirmedActivity.m_progressDialog != null
                && !this.confirmedActivity.m_progressDialog.isShowing()) {
            this.confirmedActivity.m_progressDialog.show();
        }
    }

    @Override
    public void onSuccess(String string) {
        DebugLog.logDebug(string);
        PolicyGoods.Goods goods = null;
        try {
            JSONObject jsonObject = JSON.parseObject(string);
            // The data field is taken as a string and parsed into PolicyGoods.Goods. A parse error
            // skips setupViews and is only logged.
            goods = JSON.parseObject(jsonObject.getString("data"),
                    PolicyGoods.Goods.class);
            this.confirmedActivity.setupViews(goods);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // The dismiss sits outside the try, so the progress dialog closes whether or not parsing
        // succeeded.
        if (this.confirmedActivity.m_progressDialog != null
                && this.confirmedActivity.m_progressDialog.isShowing()) {
            this.confirmedActivity.m_progressDialog.dismiss();
        }

    }
}
