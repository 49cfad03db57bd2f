/*
 * Loads the aid notice for the financial aid screen: a non-empty response is parsed into
 * AidNoticeData, and its data field is stored on the activity as aidNotice.
 */
package com.velvora.person;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.model.AidNoticeData;

class AidNoticeCallback extends LoginAwareCallback {
    final MyFinancialAidActivity financialAidActivity;

    AidNoticeCallback(MyFinancialAidActivity myFinancialAidActivity,
            Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.financialAidActivity = myFinancialAidActivity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        if (!StringUtils.isNullOrEmpty(s)) {
            try {
                AidNoticeData aidNoticeData = JSON.parseObject(
                        s, AidNoticeData.class);
                // A null parse result leaves the previously stored notice in place, and so does a
                // parse error, which is only logged.
                if (aidNoticeData != null){
                    this.financialAidActivity.aidNotice = aidNoticeData.data;}
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }
}
