/*
 * Ties one StudyFragment to its fade-in. Making dailyWarnText, dailyWarnZh and dailyWarnAuthor
 * visible at onAnimationStart lets the alpha animation be seen on them. The end and repeat
 * callbacks do nothing.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the daily quote's three lines when their fade-in starts.
 */
class DailyWarnAlphaListener implements Animation.AnimationListener {

    final StudyFragment fragment;

    DailyWarnAlphaListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.dailyWarnText.setVisibility(View.VISIBLE);
        fragment.dailyWarnZh.setVisibility(View.VISIBLE);
        fragment.dailyWarnAuthor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
