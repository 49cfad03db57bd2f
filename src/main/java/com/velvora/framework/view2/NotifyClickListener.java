/*
 * Dismisses the NotifyDialog it was built with on any button click, whichever button was pressed.
 */
package com.velvora.framework.view2;

import android.content.DialogInterface;

class NotifyClickListener implements DialogInterface.OnClickListener {
    final NotifyDialog dialog;

    NotifyClickListener(NotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
