/*
 * Runs the UI side of ForceBundlePhoneActivity on the main thread, driven by message codes that
 * the bind and send-code callbacks post. Code 111 is a once-per-second countdown on the get-code
 * button. Code 333 plays the success animation and schedules 222, which closes the screen with no
 * transition. Codes 444 and 555 both re-enable the bind button, and 444 also marks the code input
 * with an error background.
 */
package com.velvora.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ForceBundlePhoneHandler extends Handler {

	final ForceBundlePhoneActivity activity;

	ForceBundlePhoneHandler(ForceBundlePhoneActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			activity.get_code_button.setText("已发送 " + activity.count + "”");
			activity.updateGetCodeColor(false);
			activity.count--;
			// The label is set before count drops, so a countdown from 60 shows 60 down to 1. The
			// tick that would show 0 resets the button instead and posts no further tick.
			if (activity.count == -1) {
				activity.dynamicHandler.removeMessages(111);
				activity.get_code_button.setEnabled(true);
				activity.get_code_button.setText(R.string.reg_get_voice_code);
				activity.updateGetCodeColor(true);
			} else if (!activity.isFinishing()) {
				activity.dynamicHandler.sendEmptyMessageDelayed(111, 1000);
			}
			break;
		case 222:
			activity.finish();
			activity.overridePendingTransition(0, 0);
			break;
		case 333:
			activity.lb_bundleOk.setVisibility(View.VISIBLE);
			activity.lb_startBundle.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) activity.iv_ok.getDrawable();
			animationDrawable.start();
			// The 1100 ms delay lets the success animation play before message 222 closes the
			// activity.
			activity.dynamicHandler.sendEmptyMessageDelayed(222, 1100);
			break;
		case 444:
			activity.input_code_linearlayout.setBackgroundResource(R.drawable.bundle_phone_input_error_bg);
			activity.btn_bundle.setEnabled(true);
			break;
		case 555:
			activity.btn_bundle.setEnabled(true);
			break;
		}
	}

}
