/*
 * When the animation starts, restores the original-page view's normal background and hides the
 * pager container. GONE also removes the container from layout, unlike INVISIBLE. Animation end
 * and repeat do nothing.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.R;

class PagerRestoreAnimationListener implements Animation.AnimationListener {
    final ReadAnswerAnlysisActivity2 activity;

    PagerRestoreAnimationListener(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.originPageView.setBackgroundResource(R.drawable.original_pager);
        this.activity.originPagerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
