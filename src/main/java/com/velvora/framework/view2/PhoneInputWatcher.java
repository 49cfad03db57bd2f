/*
 * Re-checks the BundlePhoneDialog's buttons after every edit. CodeInputWatcher reuses it unchanged
 * for the code input, so both fields lead to the same check.
 */
package com.velvora.framework.view2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the BundlePhoneDialog's buttons after each change of an input.
 */
class PhoneInputWatcher implements TextWatcher {
    final BundlePhoneDialog dialog;

    PhoneInputWatcher(BundlePhoneDialog dialog) {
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
        // Also runs when the text is set in code.
        dialog.updateButtonsEnabled();
    }
}
