/*
 * Click listener that cancels the dialog it was built with; DialogUtils attaches it to the
 * dialog's cancel button.
 */
package com.velvora.utils;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final AlertDialog alertDialog;

    DismissDialogListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.cancel();
    }
}
