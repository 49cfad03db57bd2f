/*
 * Dismiss listener installed by RecommendPayDialog. Its onDismiss body is empty, so dismissing the
 * dialog does no extra work here.
 */
package com.velvora.framework.view2;

import android.content.DialogInterface;

class RecommendDismissListener implements DialogInterface.OnDismissListener {
    final RecommendPayDialog dialog;

    RecommendDismissListener(RecommendPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
