/*
 * Click handler for a dialog's cancel button that cancels the dialog only while it is showing.
 */
package com.velvora.main;

import android.view.View;

import com.velvora.login.widget.CustomDialog;

/** 弹框的取消按钮事件 */
class DialogCancelListener implements View.OnClickListener {
    final SpecialPracticeActivity activity;
    final CustomDialog dialog;

    DialogCancelListener(final SpecialPracticeActivity specialPracticeActivity, final CustomDialog dialog) {
        this.activity = specialPracticeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The isShowing check makes clicks after the dialog has closed do nothing.
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
