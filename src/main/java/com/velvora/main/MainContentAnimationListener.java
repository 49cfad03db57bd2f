/*
 * Drives the next step of MainActivity's home-screen sequence from one animation's callbacks, so
 * the word layout is revealed only as this animation runs.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始时显示单词块；结束后显示听力线，并依次平移听力、阅读和日期块
 */
class MainContentAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainContentAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.wordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.listenLine.setVisibility(View.VISIBLE);

        // The three animate calls are made back to back in this one callback, each on a different
        // layout.
        activity.animateListenLayout();

        activity.animateReadLayout();

        activity.animateDayLayout();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
