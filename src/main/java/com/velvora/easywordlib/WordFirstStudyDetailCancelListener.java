/*
 * Closes the detail screen's dialog and changes no study state. It does nothing when the fragment
 * has no activity or the dialog is not showing.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class WordFirstStudyDetailCancelListener implements View.OnClickListener
{
    WordFirstStudyDetailCancelListener(final WordFirstStudyDetailFragment fragment, final Dialog dialog)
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

    final WordFirstStudyDetailFragment fragment;
    final Dialog dialog;
}
