/*
 * Timer tick that posts message 0 to the fragment's handler, so the progress refresh runs on that
 * handler's thread rather than the timer thread.
 */
package com.velvora.module_tasksystem.exercises;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final AllExercisesFragment fragment;

    ProgressTimerTask(AllExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.handler.sendEmptyMessage(0);
    }
}
