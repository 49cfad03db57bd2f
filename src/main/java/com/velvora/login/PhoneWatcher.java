/*
 * After every edit of the phone field, resets RegisterActivity's code flow: firstCodeRequest goes
 * back to true, the entered code is cleared, the get-code button is restored and any pending
 * countdown tick is dropped.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    PhoneWatcher(final RegisterActivity activity) {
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
        activity.firstCodeRequest = true;
        // Clearing the code also fires AuthCodeWatcher, which runs updateNextButton as well.
        activity.authCodeEdit.setText("");
        activity.getCodeButton.setText(R.string.reg_get_code);
        activity.getCodeButton.setEnabled(true);
        // Removing message 111 stops the countdown; without it the handler would keep rewriting
        // the button text for the old number.
        activity.countdownHandler.removeMessages(111);
        activity.updateNextButton();
    }
}
