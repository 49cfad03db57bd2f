/*
 * Cancels the dialog and then reports onStart if a listener is registered. init attaches it to the
 * yes button.
 */
package com.velvora.widget;

import android.view.View;

class CetAppDialogYesAltListener implements View.OnClickListener {
    final CetAppDialog dialog;

    CetAppDialogYesAltListener(CetAppDialog dialog) {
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
