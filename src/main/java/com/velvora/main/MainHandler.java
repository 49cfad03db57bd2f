/*
 * Finishes MainActivity when a message with code 111 arrives on this handler; every other message
 * code falls through the switch and is ignored.
 */
package com.velvora.main;

import android.os.Handler;
import android.os.Message;

/*退出时的handler*/
class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                activity.finish();
                break;
        }
    }
}
