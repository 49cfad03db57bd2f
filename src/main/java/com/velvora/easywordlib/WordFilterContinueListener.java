/*
 * Closes the filter dialog and then submits the results through the fragment. It does nothing when
 * the fragment has no activity or the dialog is not showing.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class WordFilterContinueListener implements View.OnClickListener
{
    WordFilterContinueListener(final WordFilterFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
                fragment.submitResults();
            }
        }
    }

    final WordFilterFragment fragment;
    final Dialog dialog;
}
