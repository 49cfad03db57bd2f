/*
 * Hides the activity's login_logo view while the soft keyboard is up and shows it again when the
 * keyboard hides; any other state value leaves it unchanged.
 */
package com.velvora.login;

import android.view.View;

import com.velvora.widget.LinearLayoutView;

class KeyboardStateListener implements LinearLayoutView.KeyBordStateListener {

	final NickRegActivity activity;

	KeyboardStateListener(NickRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void stateChange(int state) {
		// 0: 键盘隐藏, 1: 键盘弹出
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
