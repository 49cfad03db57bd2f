/*
 * Click handler that only closes the given dialog for the paraphrase fragment, with no logging or
 * navigation.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final WordParaphraseFragment fragment;
    final Dialog dialog;

    DismissDialogListener(WordParaphraseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Ignored when the fragment has no activity, or when the dialog is null or already hidden.
        if (fragment.getActivity() == null || dialog == null
                || !dialog.isShowing()) {
            return;
        }
        dialog.cancel();
    }
}
