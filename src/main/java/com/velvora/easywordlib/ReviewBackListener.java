/*
 * Handles the back button of the review exit dialog. In the word-test flow it adds the elapsed
 * study time to the time already stored for this user and task. It then closes the dialog, ends
 * the review as paused, and records the pause status and progress count in preferences.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.StudyTimer;

class ReviewBackListener implements View.OnClickListener {
    final WordParaphraseFragment fragment;
    final Dialog dialog;

    ReviewBackListener(WordParaphraseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Logged only outside the test flow and before the dialog checks, so the event is sent
        // even when the click is otherwise ignored.
        if (!ReviewStudyManagerFragment.fromTestWord){
            BehaviorTracker.logEvent(fragment.getActivity(), "word_review_backBtn");
        }
        if (fragment.getActivity() == null || dialog == null
                || !dialog.isShowing()) {
            return;
        }
        if (ReviewStudyManagerFragment.fromTestWord){
            //判断学习时间
            StudyTimer.getInstance().pause();
            // The task id together with the user id is the key for the study time.
            fragment.taskId = PrefsUtils.getString(fragment.getActivity(),"task_id","");
            // Pausing the timer first fixes the elapsed value before it is read.
            long currentTaskTime  =  StudyTimer.getInstance().getElapsedTime();
            long savedTime = fragment.studyTimeDao.getUsedTime(""+ UserInfo.getInstance(fragment.getActivity()).userId,fragment.taskId);
            if (null != fragment.getActivity() && fragment.studyTimeDao != null){
                // The stored time is added to, not replaced: 120 saved plus 30 elapsed writes 150
                // for this user and task.
                fragment.studyTimeDao.updateUsedTime(""+ UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId, currentTaskTime + savedTime);
            }
        }
        dialog.cancel();
        // isPause is true from this point on, so temp_status is stored as "1" together with
        // the current progress count.
        fragment.isPause = true;
        fragment.finishReview(fragment.wguid, fragment.status, fragment.isPause);
        if (fragment.isPause) {
            PrefsUtils.putString(fragment.context, "temp_status", "1");
            PrefsUtils.putInt(fragment.context, "finish_num", fragment.progressCount);
        } else {
            PrefsUtils.putString(fragment.context, "temp_status", "2");
            PrefsUtils.putInt(fragment.context, "finish_num", fragment.progressCount);
        }
    }
}
