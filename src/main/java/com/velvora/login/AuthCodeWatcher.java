/*
 * After each edit of the auth-code field, re-checks whether RegisterActivity's next button may be
 * enabled; the other two TextWatcher hooks do nothing.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class AuthCodeWatcher implements TextWatcher {
    final RegisterActivity activity;

    AuthCodeWatcher(final RegisterActivity activity) {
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
        activity.updateNextButton();
    }
}
