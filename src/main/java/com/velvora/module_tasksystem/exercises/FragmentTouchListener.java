/*
 * Passes a touch event to the fragment's gesture detector only when the touch point falls inside
 * the question container's visible rectangle; touches outside it are reported as unhandled by
 * returning false.
 */
package com.velvora.module_tasksystem.exercises;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.velvora.core.base.BaseActivity;

class FragmentTouchListener implements BaseActivity.OnTouchEventGestureListener {
    final AllExercisesFragment exercisesFragment;

    FragmentTouchListener(AllExercisesFragment fragment) {
        this.exercisesFragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean inRange = true;
        int offsetX = (int) ev.getX();
        int offsetY = (int) ev.getY();
        Rect rect = new Rect();
        // The rectangle comes from getGlobalVisibleRect, and the event's x and y are cut to int
        // before the contains test, e.g. 120.7 becomes 120.
        this.exercisesFragment.questionContainer.getGlobalVisibleRect(rect);
        if (!rect.contains(offsetX, offsetY)) {
            inRange = false;
        }
        if (inRange) {
            return this.exercisesFragment.gestureDetector.onTouchEvent(ev);
        }
        return false;
    }
}
