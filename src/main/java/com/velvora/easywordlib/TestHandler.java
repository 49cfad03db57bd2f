/*
 * Handles test messages: code 0 shows the loaded questions, closes the loading dialog and stores
 * the current time in lastAnswerTime; code 1 advances with the Boolean result in obj.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;

class TestHandler extends Handler {
	final NewWordTestFragment fragment;

	TestHandler(NewWordTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.refresh();
			fragment.loadingDialog.dismiss();
			fragment.lastAnswerTime = System.currentTimeMillis();
			break;
		case 1:
			boolean correct = (Boolean) msg.obj;
			fragment.advance(correct);
			break;
		}
	}
}
