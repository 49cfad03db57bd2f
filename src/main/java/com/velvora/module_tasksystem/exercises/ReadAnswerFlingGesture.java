/*
 * Turns horizontal flings on ReadAnswerAnlysisActivity into question paging. A fling of more than
 * 200 px in raw X moves to the neighbouring question with a slide animation.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velvora.utils.SlideAnimationUtils;

class ReadAnswerFlingGesture extends GestureDetector.SimpleOnGestureListener {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerFlingGesture(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    // 滑动
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A right fling, such as raw X going from 100 to 350, resets the scroll and shows the
        // previous question. From position 2 that is question 1; at position 0 nothing moves.
        if (e2.getRawX() - e1.getRawX() > 200) {
            activity.questionScroll.scrollTo(0, 0);
            if (activity.position > 0) {
                SlideAnimationUtils.startSlideRight(activity, activity.questionLayout);
                // showQuestion returns the position to store, so the field follows what it
                // reports.
                activity.position = activity.showQuestion(activity.position - 1);
            }
            // Both directions consume the fling even at the first or last question. Smaller flings
            // fall through to the default handling.
            return true;
        }
        if (e1.getRawX() - e2.getRawX() > 200) {
            activity.questionScroll.scrollTo(0, 0);
            if (activity.groupDesc.member_questions.size() - 1 > activity.position) {
                SlideAnimationUtils.startSlideLeft(activity, activity.questionLayout);
                activity.position = activity.showQuestion(activity.position + 1);
            }
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
