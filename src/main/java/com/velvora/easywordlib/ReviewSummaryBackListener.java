/*
 * Handles the back button of the review summary dialog. It closes the dialog and marks the session
 * as continuing. In the test-word flow it adds this session's timer to the stored study time.
 * Finally it saves the group's result with the matching temp_status and finish_num preferences.
 * The continuing flag is set only when the dialog was actually showing, and that flag decides both
 * the saved result and the stored status.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.StudyTimer;

class ReviewSummaryBackListener implements View.OnClickListener
{
    ReviewSummaryBackListener(final ReviewSummaryFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The back-button event is logged only outside the test-word flow.
        if (!ReviewStudyManagerFragment.fromTestWord) {
            BehaviorTracker.logEvent(fragment.getActivity(), "word_review_backBtn");
        }
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                fragment.isContinuing = true;
            }
        }

        // The timer is stopped first so the elapsed value is final. That value is then added to
        // the time already stored for this user and task id; for example, 40 elapsed and 200
        // stored are written back as 240.
        if (ReviewStudyManagerFragment.fromTestWord) {
            StudyTimer.getInstance().stop();
            fragment.taskId = PrefsUtils.getString(fragment.getActivity(), "task_id", "");
            long timeUsed = StudyTimer.getInstance().getElapsedTime();
            long timeUsedFromDB = fragment.studyDao.getUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId);

            if (fragment.getActivity() != null && fragment.studyDao != null) {
                fragment.studyDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId, timeUsed + timeUsedFromDB);
            }
        }

        // Nothing is saved without a word group. temp_status is "1" when continuing and "2"
        // otherwise, and finish_num gets finishCount either way.
        if (fragment.wordGroup != null) {
            fragment.saveStudyResult(fragment.wordGroup, fragment.isContinuing);
            if (fragment.isContinuing) {
                PrefsUtils.putString(fragment.context, "temp_status", "1");
                PrefsUtils.putInt(fragment.context, "finish_num", fragment.finishCount);
            } else {
                PrefsUtils.putString(fragment.context, "temp_status", "2");
                PrefsUtils.putInt(fragment.context, "finish_num", fragment.finishCount);
            }
        }
    }

    final ReviewSummaryFragment fragment;
    final Dialog dialog;
}
