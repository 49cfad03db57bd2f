/*
 * Handles leaving first study from its dialog. After closing the dialog, it logs the back event,
 * or in the test-word flow adds the session's time to the stored total. In both cases it then
 * submits the study. All of this runs only while the fragment has an activity and the dialog is
 * showing, so a second click after closing does nothing.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.StudyTimer;

class WordFirstStudyBackListener implements View.OnClickListener
{
    WordFirstStudyBackListener(final WordFirstStudyFragment fragment, final Dialog dialog)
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
                if (!WordStudyManagerFragment.isFromTestWord) {
                    BehaviorTracker.logEvent(fragment.getActivity(), "word_learning_backBtn");
                }
                // The timer is stopped before it is read so the value is final. For example, 30
                // elapsed plus 90 stored for this user and task id is written back as 120.
                if (WordStudyManagerFragment.isFromTestWord) {
                    StudyTimer.getInstance().stop();
                    fragment.taskId = PrefsUtils.getString(fragment.getActivity(), "task_id", "");
                    long timeUsed = StudyTimer.getInstance().getElapsedTime();
                    long timeUsedFromDB = fragment.studyTimeDao.getUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId);

                    if (fragment.getActivity() != null && fragment.studyTimeDao != null) {
                        fragment.studyTimeDao.updateUsedTime("" + UserInfo.getInstance(fragment.getActivity()).userId, fragment.taskId, timeUsed + timeUsedFromDB);
                    }
                }
                fragment.submitStudy();
            }
        }
    }

    final WordFirstStudyFragment fragment;
    final Dialog dialog;
}
