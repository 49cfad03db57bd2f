/*
 * Listener for the warning dialog that ForgetPassSendCodeCallback shows after a rejected code
 * request; its onError cancels that dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class ForgetPassSendCodeDialogCallback extends Callbacks {

	final ForgetPassSendCodeCallback callback;
	final AppWarnDialog dialog;

	ForgetPassSendCodeDialogCallback(
			ForgetPassSendCodeCallback forgetPassSendCodeCallback,
			AppWarnDialog appWarnDialog) {
		callback = forgetPassSendCodeCallback;
		dialog = appWarnDialog;
	}

	@Override
	public void onError() {
		dialog.cancel();
	}

}
