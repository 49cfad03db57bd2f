/*
 * Turns horizontal flings over the question area into page changes: a rightward drag of more than
 * 200 pixels shows the previous question and a leftward one shows the next, each with a slide
 * animation and a scroll back to the top. The fragment's answerSubmitted flag decides whether the
 * answered or the unanswered view is drawn, and the index the chosen show method returns becomes
 * the fragment's currentPosition.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velvora.utils.SlideAnimationUtils;

class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
    final AllExercisesFragment exercisesFragment;

    PageFlingListener(AllExercisesFragment fragment) {
        this.exercisesFragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If either event is null no page changes, yet the fling is still reported as consumed by
        // the final return true.
        if (!(e2 == null || e1 == null)) {
            if (e2.getRawX() - e1.getRawX() > 200.0f) {
                // On the first question (position 0) a right fling does nothing and falls through
                // to return true.
                if (this.exercisesFragment.currentPosition > 0) {
                    SlideAnimationUtils.startSlideRight(this.exercisesFragment.context, this.exercisesFragment.questionContainer);
                    this.exercisesFragment.scrollView.scrollTo(0, 0);
                    if (this.exercisesFragment.answerSubmitted) {
                        this.exercisesFragment.currentPosition = this.exercisesFragment.showAnsweredQuestion(this.exercisesFragment.currentPosition - 1);
                    } else {
                        this.exercisesFragment.currentPosition = this.exercisesFragment.showQuestionView(this.exercisesFragment.currentPosition - 1);
                    }
                    return true;
                }
            } else if (e1.getRawX() - e2.getRawX() > 200.0f) {
                // With questionCount 5, a left fling moves on only while currentPosition is 3 or
                // less, so index 4 is the last page.
                if (this.exercisesFragment.questionCount - 1 > this.exercisesFragment.currentPosition) {
                    SlideAnimationUtils.startSlideLeft(this.exercisesFragment.context, this.exercisesFragment.questionContainer);
                    this.exercisesFragment.scrollView.scrollTo(0, 0);
                    if (this.exercisesFragment.answerSubmitted) {
                        this.exercisesFragment.currentPosition = this.exercisesFragment.showAnsweredQuestion(this.exercisesFragment.currentPosition + 1);
                    } else {
                        this.exercisesFragment.currentPosition = this.exercisesFragment.showQuestionView(this.exercisesFragment.currentPosition + 1);
                    }
                    return true;
                }
            } else {
                // Drags of 200 pixels or less in either direction are left to the default
                // handling.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
        return true;
    }
}
