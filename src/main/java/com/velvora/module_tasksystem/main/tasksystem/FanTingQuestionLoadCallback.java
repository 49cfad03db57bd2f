/*
 * Loads a listening task's questions. onStart shows the fragment's progress dialog if it is not
 * already showing, and onSuccess parses the reply into taskDetails and questions, then starts at
 * question 0 through loadQuestion. onSuccess and onFailure both dismiss the dialog when the
 * fragment is attached and the dialog is showing; a failure shows no message.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static com.velvora.baselib.util.DebugLog.logException;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.modle.QusetionDataBean;
import com.lidroid.xutils.exception.HttpException;

class FanTingQuestionLoadCallback implements ApiListener {
    final FanTingPracticeMainFragment fragment;

    FanTingQuestionLoadCallback(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String t) {
        try {
            // A parse failure is logged and clears taskDetails and questions.
            QusetionDataBean tempData = JSON.parseObject(t, QusetionDataBean.class);
            // If parsing yields null, reading data throws, and the catch handles it like a parse
            // failure.
            fragment.taskDetails = tempData.data;
        } catch (Exception e) {
            logException(e);
            fragment.taskDetails = null;
            fragment.questions = null;
        }
        // When parsing succeeds but data is null, questions keeps whatever it held before, and a
        // toast reports the missing details.
        if (fragment.taskDetails != null) {
            fragment.questions = fragment.taskDetails.questions;
        } else {
            ToastUtils.showToast(fragment.getContext(), "Details = null，没有数据");
        }
        // The progress dialog is dismissed whether or not questions were loaded.
        if (fragment.questions != null) {
            // questionCount and questionIndex are set before loadQuestion runs; an empty list
            // gives questionCount 0 and still calls loadQuestion.
            fragment.questionCount = fragment.questions.size();

            fragment.questionIndex = 0;

            fragment.loadQuestion();
        }
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
