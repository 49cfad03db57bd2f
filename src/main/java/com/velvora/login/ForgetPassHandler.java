/*
 * Drives the once-per-second resend countdown on ForgetPassActivity's get-code button for message
 * 111. The label wording depends on codeType: one wording for 1 and another for any other value.
 */
package com.velvora.login;

import android.os.Handler;
import android.os.Message;

class ForgetPassHandler extends Handler {

	final ForgetPassActivity activity;

	ForgetPassHandler(ForgetPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 111:
				if (activity.codeType == 1) {
					activity.get_auth_code.setText(activity.count + "s 重新获取验证码");
				} else {
					activity.get_auth_code.setText(activity.count + "s 获取语音验证码");
				}
				activity.count--;
				// Starting from 60, the tick that sets the label to 0 also drops count to -1. That
				// label is replaced at once with the default text for the current codeType, and no
				// further tick is posted.
				if (activity.count == -1) {
					activity.dynamicHandler.removeMessages(111);
					activity.get_auth_code.setEnabled(true);
					if (activity.codeType == 1) {
						activity.get_auth_code.setText(R.string.reg_get_code);
					} else {
						activity.get_auth_code.setText(R.string.reg_get_voice_code);
					}
				} else if (!activity.isFinishing()) {
					activity.dynamicHandler.sendEmptyMessageDelayed(111, 1000);
				}
				break;
		}
	}

}
