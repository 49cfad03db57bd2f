package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class NickInputWatcher implements TextWatcher {

	final NickRegActivity activity;

	NickInputWatcher(NickRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	/**
	 * Re-evaluates the register button once each edit is applied; the other two hooks are empty.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		activity.updateRegisterButton();
	}
}
