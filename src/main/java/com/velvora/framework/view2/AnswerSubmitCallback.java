/*
 * Drives a PptQuestionDialog after an answer is posted: the progress dialog is shown before the
 * request, stays open on success because onRequestFinish does nothing, and is cancelled with a
 * toast on failure. Every UI step first checks that the dialog still has a context.
 */
package com.velvora.framework.view2;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.R;

/**
 * Handles the answer-submit request. Only a 200 status code triggers loadAnalysis. Any other code,
 * or a parse failure, cancels the progress dialog and shows a message.
 */
class AnswerSubmitCallback implements RequestListener {

    final PptQuestionDialog outer;

    AnswerSubmitCallback(PptQuestionDialog questionDialog) {
        outer = questionDialog;
    }

    @Override
    public void onRequestSuccess(String json) {

        try {
            BaseResponse response = JSONObject.parseObject(json, BaseResponse.class);
            if (response != null) {
                // Concatenation turns the status code into text whatever its type, so a numeric
                // 200 matches "200".
                String status = "" + response.getStatus_code();
                if ("200".equals(status)) {// 答案提交成功，获取答案分析
                    outer.loadAnalysis();
                } else {
                    showSubmitFailure();
                }
            } else {
                showSubmitFailure();
            }
        } catch (Exception e) {
            showSubmitFailure();
        }
    }

    /**
     * Shared by the non-200, null-response and exception paths: cancels a showing progress dialog
     * and toasts the reg_fail string; without a context nothing happens.
     */
    private void showSubmitFailure() {
        if (outer.getContext() != null) {
            if (outer.progressDialog != null && outer.progressDialog.isShowing()) {
                outer.progressDialog.cancel();
            }
            ToastUtils.showToast(outer.getContext(), R.string.reg_fail);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (outer.getContext() != null) {
            if (outer.progressDialog != null && !outer.progressDialog.isShowing()) {
                outer.progressDialog.show();
            }
        }

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResultHolder result) {
        if (outer.getContext() != null) {
            if (outer.progressDialog != null && outer.progressDialog.isShowing()) {
                outer.progressDialog.cancel();
            }
            ToastUtils.showError(outer.getContext(), result);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
