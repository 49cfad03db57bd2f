/*
 * Gives feedback for an upload from SvoTypeFragment: a loading dialog at start, dismissed when a
 * response or failure arrives, and a network-error toast on failure. A successful body is parsed
 * only to log when status_code equals BaseConstants.SUCCESS_CODE. Unlike the reading and
 * translation callbacks, it updates no local data.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class SvoTypeCallback implements ApiListener {
    final SvoTypeFragment fragment;

    SvoTypeCallback(SvoTypeFragment fragment) {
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
        // The dialog is dismissed before parsing, so it closes even when the body is null or
        // malformed.
        DialogHelper.dismissLoading();
        if (t != null) {
            try {
                JSONObject jo = JSONObject.parseObject(t);
                int code = jo.getInteger("status_code");

                if (code == BaseConstants.SUCCESS_CODE) {
                    DebugLog.logInfo("\u4e0a\u4f20data\u6210\u529f");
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
