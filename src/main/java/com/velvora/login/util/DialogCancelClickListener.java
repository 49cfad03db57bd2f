/*
 * Click handler that cancels the given dialog if it is non-null and currently showing; otherwise a
 * click does nothing.
 */
package com.velvora.login.util;

import android.view.View;

import com.velvora.login.widget.CustomDialog;

final class DialogCancelClickListener implements View.OnClickListener {

	final CustomDialog dialog;//声明个弹窗

	DialogCancelClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
