/*
 * Dismisses the registration error dialog that NickRegCallback shows when the Callbacks onError
 * hook fires.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class DialogDismissListener extends Callbacks {
    final NickRegCallback owner;
    final AppWarnDialog warnDialog;

    DialogDismissListener(NickRegCallback nickregcallback, AppWarnDialog appwarndialog) {
        owner = nickregcallback;
        warnDialog = appwarndialog;
    }

    @Override
    public void onError() {
        warnDialog.dismiss();
    }
}
