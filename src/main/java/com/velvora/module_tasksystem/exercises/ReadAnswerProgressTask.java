/*
 * Timer task that posts message 0 to the activity's progressHandler, so progress updates run on
 * the handler's thread.
 */
package com.velvora.module_tasksystem.exercises;

import java.util.TimerTask;

class ReadAnswerProgressTask extends TimerTask {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerProgressTask(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressHandler.sendEmptyMessage(0);
    }
}
