package com.velvora.module_tasksystem.common;

import android.os.CountDownTimer;

/**
 * A countdown of the given length that ticks once a second; stop() cancels it.
 */
public abstract class CountdownTicker extends CountDownTimer {

    public CountdownTicker(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    public void stop() {
        cancel();
    }
}
