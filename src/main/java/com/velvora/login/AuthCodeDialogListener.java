/*
 * Cancels the warning dialog that AuthCodeCallback shows for a failed code request when the
 * Callbacks onError hook fires, keeping a reference to the callback that built it.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class AuthCodeDialogListener extends Callbacks {
    final AuthCodeCallback owner;
    final AppWarnDialog warnDialog;

    AuthCodeDialogListener(AuthCodeCallback authcodecallback, AppWarnDialog appwarndialog) {
        owner = authcodecallback;
        warnDialog = appwarndialog;
    }

    @Override
    public void onError() {
        warnDialog.cancel();
    }
}
