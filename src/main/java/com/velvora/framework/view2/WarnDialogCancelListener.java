/*
 * Callback for the warning dialog that BundleCodeCallback shows when a code request fails; its
 * onError cancels that warning dialog.
 */
package com.velvora.framework.view2;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class WarnDialogCancelListener extends Callbacks {

    final BundleCodeCallback parent;
    final AppWarnDialog dialog;

    WarnDialogCancelListener(BundleCodeCallback callback, AppWarnDialog warndialog) {
        this.parent = callback;
        this.dialog = warndialog;
    }

    @Override
    public void onError() {
        dialog.cancel();
    }

}
