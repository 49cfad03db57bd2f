/*
 * Dismisses the error dialog that RegisterNextCallback shows after a rejected code check when the
 * Callbacks onError hook fires.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class NextDialogListener extends Callbacks {
    final RegisterNextCallback owner;
    final AppWarnDialog warnDialog;

    NextDialogListener(RegisterNextCallback registernextcallback, AppWarnDialog appwarndialog) {
        owner = registernextcallback;
        warnDialog = appwarndialog;
    }

    @Override
    public void onError() {
        warnDialog.dismiss();
    }
}
