package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks both buttons of the bind screen as the phone number is typed; the code button's
 * colour follows its new state.
 */
class PhoneTextWatcher implements TextWatcher {
	final ForceBundlePhoneActivity activity;

	PhoneTextWatcher(ForceBundlePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateButtonStates();
		activity.updateGetCodeColor(true);
	}
}
