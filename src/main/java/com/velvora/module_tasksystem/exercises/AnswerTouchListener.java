/*
 * Feeds a touch event to the fragment's gesture detector only when the touch falls inside the
 * visible screen rectangle of its question layout; any other touch returns false.
 */
package com.velvora.module_tasksystem.exercises;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.velvora.core.base.BaseActivity;

class AnswerTouchListener implements BaseActivity.OnTouchEventGestureListener {
    final AllAnswerFragment fragment;

    AnswerTouchListener(AllAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect();
        fragment.questionLayout.getGlobalVisibleRect(rect);
        // The && short-circuits, so the detector never receives events that land outside the
        // rectangle.
        return rect.contains(x, y) && fragment.gestureDetector.onTouchEvent(event);
    }
}
