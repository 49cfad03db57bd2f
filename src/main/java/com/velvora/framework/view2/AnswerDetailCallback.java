/*
 * Receives the answer-detail response for a PptQuestionDialog and, when the server reports the
 * question as answered, hides the commit button and shows the per-option statistics. The progress
 * dialog is shown before the request if not already up and is cancelled on finish or error; a
 * malformed body is only logged.
 */
package com.velvora.framework.view2;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.AnswerDetailData;
import com.velvora.framework.model.AnswerDetailResponse;

class AnswerDetailCallback implements RequestListener {
    final PptQuestionDialog outer;

    AnswerDetailCallback(PptQuestionDialog questionDialog) {
        outer = questionDialog;
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            AnswerDetailResponse response = JSON.parseObject(json, AnswerDetailResponse.class);
            // Prefixing an empty string turns whatever getStatus_code returns into text, so a
            // numeric 200 compares equal to "200"; a null response skips everything.
            if (response != null && "200".equals("" + response.getStatus_code())) {
                AnswerDetailData detailData = response.data;
                if (detailData != null) {
                    String status = detailData.status;
                    // Status "0" and any value other than "1" leave the dialog unchanged; only "1"
                    // switches it to the result view, calling collectAnswers(true) before drawing
                    // the server's option counts.
                    if (!"0".equals(status)) {
                        if ("1".equals(status)) {
                            outer.commitButton.setVisibility(View.GONE);
                            outer.collectAnswers(true);
                            outer.showStatistics(detailData.options);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (outer.progressDialog != null && !outer.progressDialog.isShowing()) {
            outer.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (outer.progressDialog != null && outer.progressDialog.isShowing()) {
            outer.progressDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResultHolder result) {
        if (outer.progressDialog != null && outer.progressDialog.isShowing()) {
            outer.progressDialog.cancel();
        }
        ToastUtils.showError(outer.getContext(), result);
    }

    @Override
    public void onRequestCancel() {

    }
}
