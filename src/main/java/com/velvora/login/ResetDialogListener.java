/*
 * Dismisses the error dialog that ResetPassCallback shows for a rejected password reset when the
 * Callbacks onError hook fires.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class ResetDialogListener extends Callbacks {
    final ResetPassCallback owner;
    final AppWarnDialog warnDialog;

    ResetDialogListener(ResetPassCallback resetpasscallback, AppWarnDialog appwarndialog) {
        owner = resetpasscallback;
        warnDialog = appwarndialog;
    }

    @Override
    public void onError() {
        warnDialog.dismiss();
    }
}
