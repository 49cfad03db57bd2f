/*
 * Decides which half of the financial aid screen to show from the user's purchase status. The
 * response's data object is parsed into Userstatus and stored on the activity. A non-zero is_buy
 * shows the purchased layout and calls loadData, while zero shows the not-purchased layout. Start,
 * loading and failure are no-ops.
 */
package com.velvora.person;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.Userstatus;
import com.lidroid.xutils.exception.HttpException;

class FinancialStatusCallback implements ApiListener {
    final MyFinancialAidActivity financialAidActivity;

    FinancialStatusCallback(MyFinancialAidActivity myFinancialAidActivity) {
        super();
        this.financialAidActivity = myFinancialAidActivity;
    }

    @Override
    public void onFailure(HttpException exception, String s) {
    }

    @Override
    public void onLoading(long l, long l1, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String string) {
        try {
            this.financialAidActivity.userStatus = JSON.parseObject(
                    JSON.parseObject(string).get("data").toString(),
                    Userstatus.class);
            // Any non-zero is_buy counts as purchased here, whereas the confirmed screen checks
            // for exactly 1.
            if (this.financialAidActivity.userStatus.is_buy != 0) {
                this.financialAidActivity.buyLayout.setVisibility(View.VISIBLE);
                this.financialAidActivity.noBuyLayout.setVisibility(View.GONE);
                // loadData is called only on this branch. A parse error leaves both layouts
                // unchanged and loadData uncalled.
                this.financialAidActivity.loadData();
            } else {
                this.financialAidActivity.buyLayout.setVisibility(View.GONE);
                this.financialAidActivity.noBuyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
