/*
 * Each timer tick only posts empty message 0 to the practice fragment's handler, because a
 * TimerTask runs on the Timer's background thread and not the UI thread.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import java.util.TimerTask;

class PracticeTimerTask extends TimerTask {
    final FanTingPracticeMainFragment fragment;

    PracticeTimerTask(FanTingPracticeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
