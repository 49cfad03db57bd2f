/*
 * Each Timer tick posts message 0 to the fragment's handler, so the progress refresh runs on the
 * handler's thread instead of the timer thread.
 */
package com.velvora.module_tasksystem.exercises;

import java.util.TimerTask;

class AllAnswerProgressTimerTask extends TimerTask {
    final AllAnswerFragment fragment;

    AllAnswerProgressTimerTask(AllAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(0);
    }
}
