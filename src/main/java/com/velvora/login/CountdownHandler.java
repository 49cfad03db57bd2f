/*
 * Runs RegisterActivity's once-a-second resend countdown on message 111, reading and writing the
 * activity's countdown field and re-posting itself until the count runs out.
 */
package com.velvora.login;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final RegisterActivity activity;

    CountdownHandler(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // The text is set before the decrement, so starting from 60 the button shows 60s
                // down to 0s over 61 ticks; countdown then reaches -1 and the loop stops.
                activity.getCodeButton.setText((activity.countdown) + "s 获取语音验证码");
                activity.countdown--;
                if (activity.countdown == -1) {
                    activity.countdownHandler.removeMessages(111);
                    activity.getCodeButton.setEnabled(true);
                    // Once a countdown ends, the button offers a voice code rather than the
                    // original label.
                    activity.getCodeButton.setText(R.string.reg_get_voice_code);
                } else {
                    activity.countdownHandler.sendEmptyMessageDelayed(111, 1000L);
                }
                break;
        }
    }
}
