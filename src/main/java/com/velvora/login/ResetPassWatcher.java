package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The sure button is enabled once the new password has at least 6 characters.
 */
class ResetPassWatcher implements TextWatcher {
    final ResetPassActivity activity;

    ResetPassWatcher(final ResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sureButton.setEnabled(s.length() >= 6);
    }
}
