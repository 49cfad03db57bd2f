/*
 * Closes the dialog from its close icon with cancel and calls no Callbacks method.
 */
package com.velvora.widget;

import android.view.View;

class CetAppDialogCancelListener implements View.OnClickListener {
    final CetAppDialog dialog;

    CetAppDialogCancelListener(CetAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
