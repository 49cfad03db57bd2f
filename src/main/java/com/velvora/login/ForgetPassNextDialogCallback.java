/*
 * Listener for the warning dialog that ForgetPassNextCallback shows on a rejected next step; its
 * onError dismisses the dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class ForgetPassNextDialogCallback extends Callbacks {

	final ForgetPassNextCallback callback;
	final AppWarnDialog dialog;

	ForgetPassNextDialogCallback(ForgetPassNextCallback forgetPassNextCallback,
			AppWarnDialog appWarnDialog) {
		callback = forgetPassNextCallback;
		dialog = appWarnDialog;
	}

	@Override
	public void onError() {
		dialog.dismiss();
	}

}
