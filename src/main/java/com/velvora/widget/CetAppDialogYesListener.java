/*
 * Cancels the dialog and then reports onStart if a listener is registered. init2 attaches it to
 * the yes button.
 */
package com.velvora.widget;

import android.view.View;

class CetAppDialogYesListener implements View.OnClickListener {
    final CetAppDialog dialog;

    CetAppDialogYesListener(CetAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.listener != null) {
            dialog.listener.onStart();
        }
    }
}
