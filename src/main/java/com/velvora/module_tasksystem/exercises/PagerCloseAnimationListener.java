/*
 * At the start of an animation, switches the original-page view's background to the close
 * drawable. Animation end and repeat are ignored, so the switch happens as soon as the animation
 * begins.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.animation.Animation;

import com.velvora.R;

class PagerCloseAnimationListener implements Animation.AnimationListener {
    final ReadAnswerAnlysisActivity2 activity;

    PagerCloseAnimationListener(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.originPageView.setBackgroundResource(R.drawable.original_pager_close);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
