/*
 * Listener for the login-failure dialog from LoginCallback; onError cancels the dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class LoginDialogCallback extends Callbacks {

	final LoginCallback callback;
	final AppWarnDialog dialog;

	LoginDialogCallback(LoginCallback loginCallback,
			AppWarnDialog appWarnDialog) {
		callback = loginCallback;
		dialog = appWarnDialog;
	}

	@Override
	public void onError() {
		dialog.cancel();
	}
}
