/*
 * Handles the cancel button of the word-group finish dialog. If the dialog is still showing, it
 * closes the dialog, logs a tracking event and finishes the hosting activity, so this button ends
 * the whole screen and not just the dialog.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class CancelFinishListener implements View.OnClickListener {
    final WordGroupBuildFragment fragment;
    final Dialog dialog;

    CancelFinishListener(WordGroupBuildFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks after the fragment is detached, or once the dialog is null or hidden, do nothing,
        // so a second tap cannot log or finish twice.
        if (fragment.getActivity() == null || dialog == null
                || !dialog.isShowing()) {
            return;
        }
        dialog.cancel();
        BehaviorTracker.logEvent(fragment.getActivity(),
                "word_screen_finish_cancelBtn");
        fragment.getActivity().finish();
    }
}
