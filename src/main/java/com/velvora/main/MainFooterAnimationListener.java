/*
 * Reveals MainActivity's reading layout when the attached animation starts, so the layout stays
 * hidden until then; the end and repeat callbacks do nothing.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

class MainFooterAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainFooterAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.readLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
