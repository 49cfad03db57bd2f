/*
 * Reveals MainActivity's listening layout when the attached animation starts and shows the reading
 * line once it ends, tying those two views to that animation's timing.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

class MainHeaderAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainHeaderAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.listenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.readLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
