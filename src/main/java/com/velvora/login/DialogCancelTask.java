/*
 * Cancels the held warning dialog when the base Callbacks fires onError; the owner login callback
 * is stored here but never read.
 */
package com.velvora.login;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class DialogCancelTask extends Callbacks {

	final WeChatLoginCallback owner;
	final AppWarnDialog dialog;

	DialogCancelTask(WeChatLoginCallback owner, AppWarnDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onError() {
		dialog.cancel();
	}
}
