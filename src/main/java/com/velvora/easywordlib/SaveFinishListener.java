/*
 * Handles the save button of the word-group finish dialog. It closes the dialog, sets
 * finishOnSave, logs the click and asks the fragment to save study progress.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class SaveFinishListener implements View.OnClickListener {
    final WordGroupBuildFragment fragment;
    final Dialog dialog;

    SaveFinishListener(WordGroupBuildFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null || dialog == null
                || !dialog.isShowing()) {
            return;
        }

        dialog.cancel();
        if (fragment.getActivity() != null) {
            // The flag is set before saveStudyProgress is called, so that call already sees it as
            // true.
            fragment.finishOnSave = true;
            BehaviorTracker.logEvent(fragment.getActivity(),
                    "word_screen_finish_saveBtn");
            fragment.saveStudyProgress();
        }
    }
}
