/*
 * Handles an answer upload for TranslationTypeCNtoENFragment. A loading dialog shows at start and
 * is dismissed when the result arrives. When status_code equals BaseConstants.SUCCESS_CODE,
 * taskQuestion goes to the fragment's taskSubmitter.updateQuestionData. Failures show a
 * network-error toast.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class TranslationCallback implements ApiListener {
    final TranslationTypeCNtoENFragment fragment;

    TranslationCallback(TranslationTypeCNtoENFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        DialogHelper.showLoading(fragment.getActivity());
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String t) {
        DialogHelper.dismissLoading();
        if (t != null) {
            try {
                JSONObject jo = JSONObject.parseObject(t);
                // A body without status_code fails on unboxing and goes to the catch block, so no
                // update happens.
                int code = jo.getInteger("status_code");

                if (code == BaseConstants.SUCCESS_CODE) {
                    DebugLog.logInfo("\u4e0a\u4f20data\u6210\u529f");
                    fragment.taskSubmitter.updateQuestionData(fragment.taskQuestion);
                }
            } catch (Exception e) {
                DebugLog.logDebug("json\u6570\u636e\u5f02\u5e38");
                DebugLog.logException(e);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogHelper.dismissLoading();
        DialogHelper.showToastRes(fragment.getActivity(), R.string.load_net_data_failure);
    }
}
