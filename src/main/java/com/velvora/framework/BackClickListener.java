/*
 * Click listener that forwards any click to the exercise activity's onBackPressed, so the view
 * acts like the system back key.
 */
package com.velvora.framework;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CourseExerciseMainActivity activity;

    BackClickListener(CourseExerciseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
