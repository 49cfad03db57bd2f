package com.velvora.view;

import android.text.Editable;
import android.text.TextWatcher;

/** Re-checks which of the bind dialog's buttons are enabled as the phone number is typed. */
class PhoneTextWatcher implements TextWatcher {
    final BundleOrderDialog dialog;

    PhoneTextWatcher(BundleOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.bundleEnable();
    }
}
