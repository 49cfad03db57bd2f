/*
 * Cancels the dialog and then reports onFinish if a listener is registered. init attaches it to
 * the no button.
 */
package com.velvora.widget;

import android.view.View;

class CetAppDialogNoAltListener implements View.OnClickListener {
    final CetAppDialog dialog;

    CetAppDialogNoAltListener(CetAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.listener != null) {
            dialog.listener.onFinish();
        }

    }
}
