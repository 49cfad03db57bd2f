/*
 * On each Timer tick, posts message 0 to the activity's handler, so the seek-bar refresh runs on
 * the handler's thread rather than the timer's.
 */
package com.velvora.module_tasksystem.exercises;

import java.util.TimerTask;

class ReadAnswerProgressTimerTask extends TimerTask {
    final ReadAnswerAnlysisActivity2 activity;

    ReadAnswerProgressTimerTask(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(0);
    }
}
