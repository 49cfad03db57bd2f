/*
 * Upload callback for the word exercise, which shows a loading dialog on start and dismisses it on
 * success or failure. Its one effect beyond the UI comes on a 200 status_code: it sets the static
 * MainTaskControlFragment.isWordIndexAdvance to true, which is state shared with any code that
 * reads that flag. Other codes and bad JSON only log, and a failure shows a network-error toast.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.lidroid.xutils.exception.HttpException;

/**
 * TIP：精听单词上传callback
 */
class JingTingWordUploadCallback implements ApiListener {
    final JingTingWordFragment fragment;

    JingTingWordUploadCallback(JingTingWordFragment fragment) {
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
        DialogHelper.dismissLoading();
        if (string != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(string);
                int state = jsonObject.getInteger("status_code");
                switch (state) {
                    case 200:
                        DebugLog.logInfo("上传data成功");
                        // Set only here, on success, so a failed or non-200 upload leaves the flag
                        // as it was.
                        MainTaskControlFragment.isWordIndexAdvance = true;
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
