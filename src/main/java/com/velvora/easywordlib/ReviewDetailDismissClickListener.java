/*
 * Cancels a dialog shown over a ReviewDetailFragment on click. It does so only while the fragment
 * still has an activity and the dialog is non-null and showing; otherwise the click does nothing.
 */
package com.velvora.easywordlib;

import android.view.View;

import com.velvora.login.widget.CustomDialog;

class ReviewDetailDismissClickListener implements View.OnClickListener{
    final ReviewDetailFragment fragment;
    final CustomDialog dialog;
    
    ReviewDetailDismissClickListener(ReviewDetailFragment fragment,
            CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
