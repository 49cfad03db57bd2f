/*
 * Click handler for the score dialog's close icon; cancelling dismisses the dialog and fires any
 * cancel listener.
 */
package com.velvora.module_tasksystem;

import android.view.View;

class DialogCloseListener implements View.OnClickListener{

    final ScoreDialog dialog;

    DialogCloseListener(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
