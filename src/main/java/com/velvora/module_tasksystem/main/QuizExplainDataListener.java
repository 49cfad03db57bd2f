/*
 * Handles the reply to a quiz-explanation details request. A success parses the data into the
 * fragment's taskDetails and passes it to handleDetails. A failure moves currentIndex one step by
 * reportEvent.status, then offers a one-button dialog wired to QuizExplainExitListener. Both paths
 * first close the progress dialog when the fragment has an activity.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.module_tasksystem.modle.QusetionDataBean;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.exception.HttpException;

class QuizExplainDataListener implements ApiListener {
    final QuizExplainControlFragment fragment;

    QuizExplainDataListener(QuizExplainControlFragment quizExplainControlFragment) {
        this.fragment = quizExplainControlFragment;
    }

    @Override
    public void onStart() {
        // Shown only when attached, present and not already showing.
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String response) {
        // There is no attachment check on this path, so handleDetails runs even when the fragment
        // is no longer added.
        fragment.taskDetails = JSON.parseObject(response, QusetionDataBean.class).data;
        fragment.handleDetails(fragment.taskDetails);
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // Undo the page change that triggered the failed request
        switch (fragment.reportEvent.status) {
            // Status 0 moves the index up but never past questionInstances.size(); status 1 moves
            // it down but never below 1, so at index 3 it becomes 2 and at 1 it stays 1. Any other
            // status leaves it alone.
            case 0:
                if (fragment.currentIndex < fragment.questionInstances.size()) {
                    fragment.currentIndex++;
                }
                break;
            case 1:
                if (fragment.currentIndex > 1) {
                    fragment.currentIndex--;
                }
                break;
        }
        // The index is restored before this check, so it is undone even when no dialog can be
        // shown.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        CetAppDialog cetAppDialog = new CetAppDialog(fragment.getActivity(), R.style.customDialog);
        cetAppDialog.setOneButton(true);
        cetAppDialog.setKnowButton("返回");
        cetAppDialog.setMessage(fragment.getString(R.string.tips_tishi_title), fragment.getString(R.string.tips_tishi));
        cetAppDialog.setListener(new QuizExplainExitListener(this));
        cetAppDialog.show();
    }
}
