/*
 * Populates the reward list on the financial aid screen. A non-empty response is parsed into
 * AidRewardBean. When it holds at least one reward, the adapter receives the rewards and the list
 * replaces the empty-state layout. Otherwise the empty-state layout is shown instead. Start and
 * failure defer to LoginAwareCallback.
 */
package com.velvora.person;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidRewardBean;
import com.lidroid.xutils.exception.HttpException;

class AidRewardCallback extends LoginAwareCallback {
    final MyFinancialAidActivity financialAidActivity;

    AidRewardCallback(MyFinancialAidActivity myFinancialAidActivity,
            Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.financialAidActivity = myFinancialAidActivity;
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
        // A null or empty body changes neither the list nor the empty-state layout, so whatever
        // was visible before stays.
        if (!StringUtils.isNullOrEmpty(s)) {
            try {
                AidRewardBean aidRewardBean = JSON.parseObject(
                        s, AidRewardBean.class);
                // A null bean, a null list and a zero-size list all fall through to the empty
                // state.
                if (aidRewardBean != null && aidRewardBean.data != null && aidRewardBean.data.size() > 0) {
                    this.financialAidActivity.rewardAdapter
                            .setRewards(aidRewardBean.data);
                    this.financialAidActivity.rewardListView
                            .setVisibility(View.VISIBLE);
                    this.financialAidActivity.noDataLayout
                            .setVisibility(View.GONE);
                } else {
                    this.financialAidActivity.rewardListView
                            .setVisibility(View.GONE);
                    this.financialAidActivity.noDataLayout
                            .setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A parse error is only logged and skips both visibility changes.
                DebugLog.logException(e);
            }
        }
    }
}
