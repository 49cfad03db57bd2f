/*
 * Receives the need-contact result after login, dismisses the loading indicator and closes
 * LoginActivity with RESULT_OK. Only when needContact equals 1 does it then open
 * ForceBundlePhoneActivity with no transition animation; any other value just closes the screen.
 */
package com.velvora.login;

import android.app.Activity;
import android.content.Intent;

import com.velvora.baselib.util.UiHelper;
import com.velvora.login.util.OtherUserInfoFetcher;

class LoginBindCheckListener implements OtherUserInfoFetcher.NeedContactCallback {

	final LoginActivity activity;

	LoginBindCheckListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onResult(int needContact) {
		UiHelper.dismissLoading();
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
		if (needContact == 1) {
			Intent intent = new Intent(this.activity, ForceBundlePhoneActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(0, 0);
		}
	}
}
