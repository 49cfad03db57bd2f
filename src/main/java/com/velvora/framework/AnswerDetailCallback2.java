/*
 * Handles the response of a question-detail request and opens a PptQuestionDialog on
 * PlayRecordActivity. onRequestPreExecute shows the activity's loading dialog, and onRequestFinish
 * and onRequestError hide it; onRequestError also shows the error as a toast. On a 200 status
 * code, a data status of "0" shows the activity's currentQuestion, while "1" builds a new
 * PptQuestion from the returned fields, including my_check, and shows that one instead. Any
 * exception during parsing or dialog creation is caught and logged, and then no dialog appears.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.AnswerDetailData;
import com.velvora.framework.model.AnswerDetailResponse;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.view2.PptQuestionDialog;

class AnswerDetailCallback2 implements RequestListener {

    final PlayRecordActivity activity;

    AnswerDetailCallback2(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(final String result) {
        try {
            AnswerDetailResponse response = JSON.parseObject(result, AnswerDetailResponse.class);
            if (response != null) {
                // The status code is joined with "" before comparing, so both a numeric 200 and a
                // string "200" match.
                if ("200".equals(response.getStatus_code() + "")) {
                    AnswerDetailData detailData = response.data;
                    if ( detailData != null ) {
                        String status = detailData.status;
                        // A null data block, or any status other than "0" or "1", leaves the
                        // dialog as it is.
                        if( "0".equals(status)) {
                            // The new dialog replaces the reference in activity.questionDialog
                            // without dismissing an earlier one, and it takes its height from the
                            // web view's current height.
                            activity.questionDialog = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.fullDialog);
                            activity.questionDialog.showQuestion(activity.currentQuestion,activity.lessonId);
                        } else if ( "1".equals(status)) {
                            // The server data is copied into a PptQuestion field by field, because
                            // showQuestion takes a PptQuestion; a field left out here would not
                            // reach the dialog.
                            PptQuestion question = new PptQuestion();
                            question.choice_type = detailData.choice_type;
                            question.options = detailData.options;
                            question.paragraph_num = detailData.paragraph_num;
                            question.question_explanation = detailData.question_explanation;
                            question.question_level = detailData.question_level;
                            question.question_order = detailData.question_order;
                            question.question_stem = detailData.question_stem;
                            question.question_text = detailData.question_text;
                            question.question_id = detailData.question_id;
                            question.source = detailData.source;
                            question.my_check = detailData.my_check;

                            activity.questionDialog = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.fullDialog);
                            activity.questionDialog.showQuestion(question,activity.lessonId);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // The catch covers JSON parse errors and also failures while building the dialog, such
            // as a null webView.
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if ( activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        if ( activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResultHolder holder) {
        if ( activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        ToastUtils.showError(activity, holder);
    }
}
