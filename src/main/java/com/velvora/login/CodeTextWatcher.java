package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the bind button of the bind screen as the code is typed.
 */
class CodeTextWatcher implements TextWatcher {
	final ForceBundlePhoneActivity activity;

	CodeTextWatcher(ForceBundlePhoneActivity activity) {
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
	}
}
