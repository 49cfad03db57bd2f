/*
 * Handles the answer-detail reply for PlayCourseActivity. It parses the JSON with fastjson, closes
 * any open question dialog, and opens a new one chosen by screen orientation and the returned
 * status. The request hooks show the activity's progress dialog before the request and cancel it
 * on finish or error; an error also shows a toast. All state it reads and replaces lives in fields
 * of the held activity, so those dialogs, views, the current question and the lesson id must be
 * set up before a reply arrives.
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
import com.velvora.framework.view2.QuestionDialog;

class AnswerDetailCallback implements RequestListener {
    /**
     * Activity whose fields this callback reads and overwrites; the two dismiss listeners reach
     * the activity through this field.
     */
    final PlayCourseActivity activity;

    AnswerDetailCallback(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            AnswerDetailResponse response = JSON.parseObject(result, AnswerDetailResponse.class);
            // Only status code 200 goes on. Appending "" turns the code into a string whatever
            // type getStatus_code returns, so a null code becomes "null" and fails the check.
            if (response != null && "200".equals(response.getStatus_code() + "")) {
                AnswerDetailData data = response.data;
                if (data != null) {
                    String status = data.status;
                    // Both orientations' dialogs are closed before a new one is made. A status
                    // other than "0" or "1" leaves both closed and opens nothing.
                    if (activity.landscapeQuestionDialog != null && activity.landscapeQuestionDialog.isShowing()) {
                        activity.landscapeQuestionDialog.dismiss();
                    }
                    if (activity.portraitQuestionDialog != null && activity.portraitQuestionDialog.isShowing()) {
                        activity.portraitQuestionDialog.dismiss();
                    }
                    if (activity.isPortrait) {
                        // In portrait the question image animation stops while the dialog is up;
                        // the dismiss listeners set below start it again.
                        activity.questionImage.stopAnimation();
                        // Status "0" shows the question the activity already holds. Status "1"
                        // builds a question from the returned data, which includes my_check.
                        if ("0".equals(status)) {
                            // The dialog is sized from originLayout's current height, which is 0
                            // if the layout has not been measured yet.
                            activity.portraitQuestionDialog = new QuestionDialog(activity, activity.originLayout.getHeight(), R.style.fullDialogNoDark);
                            activity.portraitQuestionDialog.showQuestion(activity.currentQuestion, activity.lessonId);
                            activity.portraitQuestionDialog.setOnDismissListener(new AnswerDismissListener(this));
                        } else if ("1".equals(status)) {
                            // Copies the answer-detail fields into a fresh PptQuestion so the same
                            // dialog type can show the server's version.
                            PptQuestion currentQuestion = new PptQuestion();
                            currentQuestion.choice_type = data.choice_type;
                            currentQuestion.options = data.options;
                            currentQuestion.paragraph_num = data.paragraph_num;
                            currentQuestion.question_explanation = data.question_explanation;
                            currentQuestion.question_level = data.question_level;
                            currentQuestion.question_order = data.question_order;
                            currentQuestion.question_stem = data.question_stem;
                            currentQuestion.question_text = data.question_text;
                            currentQuestion.question_id = data.question_id;
                            currentQuestion.source = data.source;
                            currentQuestion.my_check = data.my_check;
                            activity.portraitQuestionDialog = new QuestionDialog(activity, activity.originLayout.getHeight(), R.style.fullDialogNoDark);
                            activity.portraitQuestionDialog.showQuestion(currentQuestion, activity.lessonId);
                            activity.portraitQuestionDialog.setOnDismissListener(new AnswerFullDismissListener(this));
                        }
                    } else {
                        // Landscape uses PptQuestionDialog sized to the web view's height and sets
                        // no dismiss listener; the question image animation is not touched on this
                        // path.
                        if ("0".equals(status)) {
                            activity.landscapeQuestionDialog = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.customDialog);
                            activity.landscapeQuestionDialog.showQuestion(activity.currentQuestion, activity.lessonId);
                        } else if ("1".equals(status)) {
                            PptQuestion currentQuestion = new PptQuestion();
                            currentQuestion.choice_type = data.choice_type;
                            currentQuestion.options = data.options;
                            currentQuestion.paragraph_num = data.paragraph_num;
                            currentQuestion.question_explanation = data.question_explanation;
                            currentQuestion.question_level = data.question_level;
                            currentQuestion.question_order = data.question_order;
                            currentQuestion.question_stem = data.question_stem;
                            currentQuestion.question_text = data.question_text;
                            currentQuestion.question_id = data.question_id;
                            currentQuestion.source = data.source;
                            currentQuestion.my_check = data.my_check;

                            activity.landscapeQuestionDialog = new PptQuestionDialog(activity, activity.webView.getHeight(), R.style.customDialog);
                            activity.landscapeQuestionDialog.showQuestion(currentQuestion, activity.lessonId);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A parse failure or an exception while handling dialogs is only logged. Steps already
            // done, such as dismissing dialogs, stay done, and no toast appears.
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        // Shows the progress dialog only when it exists and is not already showing.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }

    /**
     * A cancelled request leaves the progress dialog as it is.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestError(ResultHolder result) {
        // The error path closes the progress dialog itself, then lets ToastUtils report the
        // ResultHolder.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ToastUtils.showError(activity, result);
    }
}
