/*
 * Handles the reply to uploading a translation answer. A loading dialog shown on start is
 * dismissed on success or failure, and a failure shows a network-failure toast. Only a reply whose
 * status_code equals the success code makes the fragment's submitHelper update the data for the
 * current question.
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

class TranslationUploadCallback implements ApiListener {
    final TranslationTypeFragment fragment;

    TranslationUploadCallback(TranslationTypeFragment ttf) {
        fragment = ttf;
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
                JSONObject json = JSONObject.parseObject(t);
                // A reply without status_code throws on unboxing and is logged by the catch, so
                // the question data is left as it was.
                int code = json.getInteger("status_code");
                if (code == BaseConstants.SUCCESS_CODE) {
                    logInfo("上传data成功");
                    fragment.submitHelper.updateQuestionData(fragment.question);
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
