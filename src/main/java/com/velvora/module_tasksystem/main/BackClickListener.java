package com.velvora.module_tasksystem.main;

import android.view.View;

/**
 * Finishing the activity returns to the screen that started it.
 */
class BackClickListener implements View.OnClickListener {
    final QuizReportActivity activity;

    BackClickListener(QuizReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
