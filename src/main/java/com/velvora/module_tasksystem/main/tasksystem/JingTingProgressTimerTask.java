/*
 * Runs on the Timer's thread and only sends an empty message 0 to the fragment's handler, which
 * does the actual UI update.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import java.util.TimerTask;

class JingTingProgressTimerTask extends TimerTask{
    final JingTingContentFragment fragment;

    JingTingProgressTimerTask(JingTingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(0);
    }
}
