/*
 * Turns horizontal flings into question navigation for PracticeFragment: a fling of more than 150
 * pixels in raw X moves to the next or previous question, showing answers or questions according
 * to the fragment's showingAnswers flag, and writes the returned index back to currentIndex.
 */
package com.velvora.practice;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.baselib.util.DebugLog;
import com.velvora.utils.SlideAnimationUtils;

/**
 * 滑动监听器，判断题目的左右滑动。
 */
class PageFlingListener extends GestureDetector.SimpleOnGestureListener {

    final PracticeFragment fragment;

    PageFlingListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent motionEventDown, MotionEvent motionEventMove, float velocityX, float velocityY) {
        // Null events, and flings taken as page moves, return true even when the index is already
        // at an edge and nothing moves.
        boolean handled = true;
        if (motionEventDown != null && motionEventMove != null) {
            // Example: down at raw x 500 and up at 320 gives 180, over 150, so this left fling
            // moves forward if currentIndex is below questionCount - 1.
            if (motionEventDown.getRawX() - motionEventMove.getRawX() > 150) {
                DebugLog.logDebug("手势向左 left");
                if (fragment.questionCount - 1 > fragment.currentIndex) {

                    SlideAnimationUtils.startSlideLeft(fragment.context, fragment.questionFrame);
                    // Scroll position is reset and the small title hidden before the new content
                    // is shown.
                    fragment.scrollView.scrollTo(0, 0);
                    fragment.smallTitleView.setVisibility(View.GONE);
                    if (fragment.showingAnswers) {
                        fragment.currentIndex = fragment.showAnswerAt(fragment.currentIndex + 1);
                    } else {
                        fragment.currentIndex = fragment.showQuestion(fragment.currentIndex + 1);
                    }
                }

            } else if (motionEventMove.getRawX() - motionEventDown.getRawX() > 150) {
                DebugLog.logDebug("手势向右 right");
                if (fragment.currentIndex > 0) {
                    SlideAnimationUtils.startSlideRight(fragment.context, fragment.questionFrame);
                    fragment.scrollView.scrollTo(0, 0);
                    fragment.smallTitleView.setVisibility(View.GONE);
                    if (fragment.showingAnswers) {
                        fragment.currentIndex = fragment.showAnswerAt(fragment.currentIndex - 1);
                    } else {
                        fragment.currentIndex = fragment.showQuestion(fragment.currentIndex - 1);
                    }
                }

            } else {
                // Shorter flings go to the default handler, which returns false.
                handled = super.onFling(motionEventDown, motionEventMove, velocityX, velocityY);
            }
        }
        return handled;
    }
}
