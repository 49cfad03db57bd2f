/*
 * Cancels the dialog and then reports onError if a listener is registered. init attaches it to the
 * know button.
 */
package com.velvora.widget;

import android.view.View;

class CetAppDialogKnowAltListener implements View.OnClickListener {
    final CetAppDialog dialog;

    CetAppDialogKnowAltListener(CetAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.listener != null) {
            dialog.listener.onError();
        }

    }
}
