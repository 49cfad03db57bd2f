/*
 * Closes the given dialog when the view is clicked; a null or hidden dialog is left alone, and
 * cancel also triggers the dialog's cancel listener.
 */
package com.velvora.person.manager;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final UpdateManager owner;
    final Dialog dialog;

    CancelDialogListener(UpdateManager outer, Dialog d) {
        owner = outer;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
