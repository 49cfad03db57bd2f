/*
 * Rechecks ForgetPassActivity's next button after every edit to the watched field. Unlike
 * ForgetPassClearWatcher, it leaves the code and the countdown untouched.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPassPhoneWatcher implements TextWatcher {

	final ForgetPassActivity activity;
	
	ForgetPassPhoneWatcher(ForgetPassActivity activity) {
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
