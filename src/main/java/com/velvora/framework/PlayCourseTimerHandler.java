package com.velvora.framework;

import android.os.Handler;

/**
 * The live lesson's timer handler; no timer posts to it.
 */
class PlayCourseTimerHandler extends Handler {
    final PlayCourseActivity activity;

    PlayCourseTimerHandler(PlayCourseActivity activity) {
        this.activity = activity;
    }
}
