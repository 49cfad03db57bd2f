/*
 * Shows LoginActivity's login_logo on keyboard state 0 and hides it on state 1, leaving it
 * unchanged for any other state.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.widget.LinearLayoutView;

class LoginKeyboardListener implements LinearLayoutView.KeyBordStateListener {

	final LoginActivity activity;
	
	LoginKeyboardListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void stateChange(int state) {
		switch (state) {
		case 0:
			activity.login_logo.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.login_logo.setVisibility(View.GONE);
			break;
		}
		
	}
}
