/*
 * Upload callback for the translation exercise. A loading dialog shows on start and closes on
 * success or failure. On success the reply's status_code is read and 200 is only logged; other
 * codes do nothing. Bad JSON, or a missing status_code whose null unboxing throws, is caught and
 * only logged, without telling the user. A failure shows a network-error toast.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

/**
 * TIP：精听翻译上传callback
 */
class TransUploadCallback implements ApiListener {
    final JingtingTransFragment fragment;

    TransUploadCallback(JingtingTransFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        DialogHelper.showLoading(fragment.getActivity());
    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String string) {
        // Dismissed before parsing, so the dialog closes even when parsing fails.
        DialogHelper.dismissLoading();
        if (string != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(string);
                int state = jsonObject.getInteger("status_code");
                switch (state) {
                    case 200:
                        DebugLog.logInfo("上传data成功");
                        break;
                }
            } catch (Exception e) {
                DebugLog.logDebug("json数据异常");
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
