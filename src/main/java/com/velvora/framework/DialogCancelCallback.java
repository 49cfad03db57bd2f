/*
 * Cancels the AppWarnDialog it was built with when its onError callback fires.
 */
package com.velvora.framework;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

final class DialogCancelCallback extends Callbacks {
	final AppWarnDialog dialog;
	DialogCancelCallback(AppWarnDialog appWarnDialog){
		this.dialog = appWarnDialog;
	}
	@Override
	public void onError() {
		dialog.cancel();
	}
}
