/*
 * Prepares the tips dialog for the financial aid screen. A non-empty response is parsed into
 * AidTipsBean. If its data text is non-empty, a FinancialTipsDialog built from that text is stored
 * on the activity as tipsDialog. The dialog is only created here, not shown.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidTipsBean;
import com.velvora.view.FinancialTipsDialog;

class AidTipsCallback extends LoginAwareCallback {
    final MyFinancialAidActivity financialAidActivity;

    AidTipsCallback(MyFinancialAidActivity myFinancialAidActivity,
            Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.financialAidActivity = myFinancialAidActivity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        if (!StringUtils.isNullOrEmpty(s)) {
            try {
                AidTipsBean aidTipsBean = JSON.parseObject(s,
                        AidTipsBean.class);
                // A null bean or empty text leaves tipsDialog unchanged.
                if (aidTipsBean != null && !StringUtils.isNullOrEmpty(aidTipsBean.data)) {
               this.financialAidActivity.tipsDialog = new FinancialTipsDialog(
                            this.financialAidActivity, R.style.customDialog,
                            aidTipsBean.data);
                }
            } catch (Exception e) {
                // Parse errors are only logged, and no dialog is built.
                DebugLog.logException(e);
            }
        }
    }
}
