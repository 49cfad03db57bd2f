/*
 * Handles the reply to uploading a listening answer. A loading dialog is shown on start and
 * dismissed on success or failure, a failure shows a network-failure toast, and a success only
 * logs when status_code equals the success code. A reply that is not JSON or lacks status_code is
 * caught and logged.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static com.velvora.baselib.util.DebugLog.logDebug;
import static com.velvora.baselib.util.DebugLog.logException;
import static com.velvora.baselib.util.DebugLog.logInfo;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class FanTingUploadCallback implements ApiListener {
    final FanTingPracticeMainFragment fragment;

    FanTingUploadCallback(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onStart() {
        // The dialog is shown without checking that the fragment is attached, unlike the choice
        // question's submit callback.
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
                JSONObject json = JSONObject.parseObject(t);
                int code = json.getInteger("status_code");
                if (code == BaseConstants.SUCCESS_CODE) {
                    logInfo("上传data成功");
                }
            } catch (Exception e) {
                logDebug("json数据异常");
                logException(e);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogHelper.dismissLoading();
        DialogHelper.showToastRes(fragment.getActivity(), R.string.load_net_data_failure);
    }
}
