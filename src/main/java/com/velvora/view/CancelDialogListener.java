/*
 * Listener that GetVoiceCodeCallback attaches to its one-button warning dialog; when the dialog
 * reports onError, it cancels that same dialog.
 */
package com.velvora.view;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class CancelDialogListener extends Callbacks {
    final GetVoiceCodeCallback parentCallback;
    final AppWarnDialog warnDialog;

    CancelDialogListener(GetVoiceCodeCallback callback, AppWarnDialog dialog) {
        super();
        parentCallback = callback;
        warnDialog = dialog;
    }

    @Override
    public void onError() {
        warnDialog.cancel();
    }
}
