package com.velvora.framework.util;

import android.os.Handler;
import android.os.Message;

/**
 * Ticks once a second for PayResultPoller. Seconds 1-30 query every 3 s, 31-60 every 5 s and
 * 61-350 every 15 s; the first tick after 350 stops polling.
 */
class PollHandler extends Handler {

    final PayResultPoller poller;

    PollHandler(PayResultPoller poller) {
        this.poller = poller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1234) {
            int tick = ++poller.pollCount;
            if (tick > 0 && tick <= 30) {
                if (tick % 3 == 0) {
                    poller.queryPayResult();
                }
            } else if (tick > 30 && tick <= 60) {
                if (tick % 5 == 0) {
                    poller.queryPayResult();
                }
            } else if (tick > 60 && tick <= 350) {
                if (tick % 15 == 0) {
                    poller.queryPayResult();
                }
            } else {
                poller.resetPolling();
                return;
            }
            sendEmptyMessageDelayed(1234, 1000);
        }
    }
}
