/*
 * After any change to the watched ForgetPassActivity field, abandons the current code. The next
 * request counts as the first, the entered code is cleared, the 111 countdown is stopped, and the
 * get-code button is re-enabled with its default label. The next button is then rechecked.
 */
package com.velvora.login;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPassClearWatcher implements TextWatcher {

	final ForgetPassActivity activity;
	
	ForgetPassClearWatcher(ForgetPassActivity activity) {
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
		activity.et_auth_code.setText("");
		activity.get_auth_code.setText(R.string.reg_get_code);
		activity.dynamicHandler.removeMessages(111);
		activity.get_auth_code.setEnabled(true);
		activity.updateNextButton();
	}
}
