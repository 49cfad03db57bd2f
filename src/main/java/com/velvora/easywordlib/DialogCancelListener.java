/*
 * Click handler that cancels the given dialog when it exists and is showing, and does nothing once
 * the fragment has no activity.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final NewWordTestFragment fragment;
	final Dialog dialog;

	DialogCancelListener(NewWordTestFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
