/*
 * Handles an answer upload for ReadTypeFragment. It shows a loading dialog while the request runs.
 * When the response's status_code equals BaseConstants.SUCCESS_CODE, the fragment's dataStore gets
 * taskQuestion through updateQuestionData; any other code leaves local data untouched. On network
 * failure it shows a toast and hides the dialog.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class ReadTypeCallback implements ApiListener {
    final ReadTypeFragment fragment;

    ReadTypeCallback(ReadTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            DialogHelper.showLoading(fragment.getActivity());
        }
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
                // fastjson's getInteger returns an Integer, so a body without status_code fails on
                // unboxing and goes to the catch block without updating anything.
                int code = jo.getInteger("status_code");

                if (code == BaseConstants.SUCCESS_CODE) {
                    DebugLog.logInfo("\u4e0a\u4f20data\u6210\u529f");
                    fragment.dataStore.updateQuestionData(fragment.taskQuestion);
                }
            } catch (Exception e) {
                DebugLog.logDebug("json\u6570\u636e\u5f02\u5e38");
                DebugLog.logException(e);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogHelper.showToastRes(fragment.getActivity(), R.string.load_net_data_failure);
        if (fragment.getActivity() != null) {
            DialogHelper.dismissLoading();
        }
    }
}
