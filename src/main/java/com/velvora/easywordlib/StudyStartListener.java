/*
 * Closes the pre-study dialog when its start button is tapped. In the word-test flow it logs a
 * task event first.
 */
package com.velvora.easywordlib;

import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.views.PreDialog;

class StudyStartListener implements View.OnClickListener {
    final WordStudyManagerFragment fragment;
    final PreDialog dialog;

    StudyStartListener(WordStudyManagerFragment fragment, PreDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The event is logged before the guard, so it is sent even if the dialog is gone or the
        // fragment is detached.
        if (WordStudyManagerFragment.isFromTestWord){
            BehaviorTracker.logEvent(fragment.getActivity(),"task_coreWord_start");
        }
        if (fragment.getActivity() == null || dialog == null
                || !dialog.isShowing()) {
            return;
        }
        dialog.cancel();
    }
}
