/*
 * Closes the filter's dialog and clears exitDialogShown, which lets WordFilterHandler resume
 * counting the answer time. Nothing happens if the dialog was not showing.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class WordFilterCancelListener implements View.OnClickListener
{
    WordFilterCancelListener(final WordFilterFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                fragment.exitDialogShown = false;
            }
        }
    }

    final WordFilterFragment fragment;
    final Dialog dialog;
}
