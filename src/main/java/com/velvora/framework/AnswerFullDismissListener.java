/*
 * Restarts the activity's question image animation when a portrait status "1" question dialog is
 * dismissed, but only if the image is visible and not already animating.
 */
package com.velvora.framework;

import android.content.DialogInterface;
import android.view.View;

class AnswerFullDismissListener implements DialogInterface.OnDismissListener {
    final AnswerDetailCallback callback;

    AnswerFullDismissListener(AnswerDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callback.activity.questionImage.getVisibility() == View.VISIBLE) {
            if (!callback.activity.questionImage.isAnimating()) {
                callback.activity.questionImage.startAnimation();
            }
        }
    }
}
