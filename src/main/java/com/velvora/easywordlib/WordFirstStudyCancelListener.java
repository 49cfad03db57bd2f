/*
 * Closes the first-study dialog it was given and changes no study state. It does nothing when the
 * fragment has no activity or the dialog is already gone.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class WordFirstStudyCancelListener implements View.OnClickListener
{
    WordFirstStudyCancelListener(final WordFirstStudyFragment fragment, final Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.getActivity() != null) {
            if (null != dialog && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    final WordFirstStudyFragment fragment;
    final Dialog dialog;
}
