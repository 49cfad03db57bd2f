/*
 * Forwards a touch to the activity's gesture detector only when it falls inside the question
 * layout's visible rectangle. Any other touch returns false.
 */
package com.velvora.module_tasksystem.exercises;

import android.graphics.Rect;
import android.view.MotionEvent;

class ReadAnswerTouchListener implements ReadAnswerAnlysisActivity.TouchListener {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerTouchListener(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        Rect rect = new Rect();
        activity.questionLayout.getGlobalVisibleRect(rect);
        // The detector's result is returned, so a consumed fling reports true to the caller.
        if (rect.contains(x, y)) {
            return activity.gestureDetector.onTouchEvent(e);
        }
        return false;
    }
}
