/*
 * On each Timer tick, posts message 0 to the fragment's handler, which moves the seek-bar refresh
 * off the timer thread.
 */
package com.velvora.module_tasksystem.exercises;

import java.util.TimerTask;

class AllAnswer2ProgressTimerTask extends TimerTask {
    final AllAnswerFragment2 fragment;

    AllAnswer2ProgressTimerTask(AllAnswerFragment2 allAnswerFragment2) {
        this.fragment = allAnswerFragment2;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(0);
    }
}
