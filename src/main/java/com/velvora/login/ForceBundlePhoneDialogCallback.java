/*
 * Listener set on the one-button warning dialog that ForceBundlePhoneSendCodeCallback shows after
 * a rejected code request; its onError cancels that dialog.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class ForceBundlePhoneDialogCallback extends Callbacks {

	final ForceBundlePhoneSendCodeCallback sendCodeCallback;
	final AppWarnDialog dialog;

	ForceBundlePhoneDialogCallback(
			ForceBundlePhoneSendCodeCallback forceBundlePhoneSendCodeCallback,
			AppWarnDialog appWarnDialog) {
		this.sendCodeCallback = forceBundlePhoneSendCodeCallback;
		this.dialog = appWarnDialog;
	}

	@Override
	public void onError() {
		dialog.cancel();
	}
	
}
