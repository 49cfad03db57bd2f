/*
 * Closes the review summary dialog without saving anything. It acts only while the fragment still
 * has an activity and the dialog is showing.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class ReviewSummaryCancelListener implements View.OnClickListener
{
    ReviewSummaryCancelListener(final ReviewSummaryFragment fragment, final Dialog dialog)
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

    final ReviewSummaryFragment fragment;
    final Dialog dialog;
}
