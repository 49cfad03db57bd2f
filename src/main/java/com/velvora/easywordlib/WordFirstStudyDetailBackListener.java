/*
 * Ends first study from the detail screen's dialog. It closes the dialog and logs the back event.
 * In the test-word flow it adds this session's time to the stored total. It then marks the
 * fragment paused and finishes the study. The logging here happens whatever the entry flow is.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.StudyTimer;

class WordFirstStudyDetailBackListener implements View.OnClickListener
{
    WordFirstStudyDetailBackListener(final WordFirstStudyDetailFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                BehaviorTracker.logEvent(fragment.getActivity(), "word_learning_backBtn");
                // Stopping the timer first fixes the elapsed value. For example, 25 elapsed plus
                // 100 stored under this user and task id becomes 125.
                if (WordStudyManagerFragment.isFromTestWord) {
                    StudyTimer.getInstance().stop();
                    fragment.taskId = PrefsUtils.getString(fragment.getActivity(), "task_id", "");
                    long timeUsed = StudyTimer.getInstance().getElapsedTime();
                    long timeUsedFromDB = fragment.studyTimeDao.getUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId);

                    if (fragment.getActivity() != null && fragment.studyTimeDao != null) {
                        fragment.studyTimeDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId, timeUsed + timeUsedFromDB);
                    }
                }
                // isPaused is set before finishStudy, so that call already sees the fragment as
                // paused.
                fragment.isPaused = true;
                fragment.finishStudy();
            }
        }
    }

    final WordFirstStudyDetailFragment fragment;
    final Dialog dialog;
}
