/*
 * Click handler on a PreDialog over ReviewStudyManagerFragment. It logs task_coreWord_start when
 * fromTestWord is set, then cancels the dialog if the fragment still has an activity and the
 * dialog is showing.
 */
package com.velvora.easywordlib;

import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.views.PreDialog;

class ReviewStudyStartClickListener implements View.OnClickListener {
    
    final ReviewStudyManagerFragment fragment;
    final PreDialog dialog;
    
    ReviewStudyStartClickListener(ReviewStudyManagerFragment fragment, PreDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.fromTestWord) {
            BehaviorTracker.logEvent(fragment.getActivity(), "task_coreWord_start");
        }
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
