/*
 * Turns horizontal flings into question paging on AllAnswerFragment: a swipe to the right goes
 * back one question and a swipe to the left goes forward one. Each move plays a slide animation
 * and scrolls to the top. It then stores the index returned by showAnswerView when pageType is
 * "1", or by showQuestion otherwise.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velvora.utils.SlideAnimationUtils;

class AnswerSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AllAnswerFragment fragment;

    AnswerSwipeGestureListener(AllAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling missing either event is consumed without changing the page.
        if (e2 == null || e1 == null) {
            return true;
        }
        // Travel must exceed 200 px. For example, raw x going from 100 to 350 is +250, so the
        // previous question shows unless the position is already 0.
        if (e2.getRawX() - e1.getRawX() > 200.0f) {
            if (this.fragment.currentPosition > 0) {
                SlideAnimationUtils.startSlideRight(this.fragment.context, this.fragment.questionLayout);
                this.fragment.scrollView.scrollTo(0, 0);
                if ("1".equals(this.fragment.pageType)) {
                    this.fragment.currentPosition = this.fragment.showAnswerView(this.fragment.currentPosition - 1);
                } else {
                    this.fragment.currentPosition = this.fragment.showQuestion(this.fragment.currentPosition - 1);
                }
            }
        } else if (e1.getRawX() - e2.getRawX() > 200.0f) {
            // Moving forward needs a later question: with questionCount 5, positions 0 to 3
            // advance and position 4 stays.
            if (this.fragment.questionCount - 1 > this.fragment.currentPosition) {
                SlideAnimationUtils.startSlideLeft(this.fragment.context, this.fragment.questionLayout);
                this.fragment.scrollView.scrollTo(0, 0);
                if ("1".equals(this.fragment.pageType)) {
                    this.fragment.currentPosition = this.fragment.showAnswerView(this.fragment.currentPosition + 1);
                } else {
                    this.fragment.currentPosition = this.fragment.showQuestion(this.fragment.currentPosition + 1);
                }
            }
        } else {
            // Flings of 200 px or less in either direction fall back to the default handling.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
