/*
 * When CouponDialog is shown, toggles the soft keyboard (no show flags, HIDE_NOT_ALWAYS as the
 * hide flag), and does nothing if the input method manager is missing or inactive.
 */
package com.velvora.framework.view2;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class CouponShowListener implements DialogInterface.OnShowListener {

    final CouponDialog couponDialog;

    CouponShowListener(CouponDialog dialog) {
        super();
        this.couponDialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (couponDialog.inputMethodManager != null && couponDialog.inputMethodManager.isActive()) {
            couponDialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
