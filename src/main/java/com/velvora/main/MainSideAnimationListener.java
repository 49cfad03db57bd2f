/*
 * Makes MainActivity's home avatar visible at the moment the attached animation starts, so the
 * avatar appears together with its animation; end and repeat are no-ops.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

class MainSideAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainSideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.homeAvatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
