/*
 * Text watcher that calls NickRegActivity.updateRegisterButton after every edit, so the button's
 * state follows the current input; the other two hooks are empty.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class NickInputWatcher implements TextWatcher {

	final NickRegActivity activity;

	NickInputWatcher(NickRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.updateRegisterButton();
	}
}
