/*
 * Keeps a BreathImageView animating in a loop: whenever an animation it listens to ends, it starts
 * the view's breathAnimation again. Start and repeat events are ignored.
 */
package com.velvora.framework.view2;

import android.view.animation.Animation;

class BreathAnimationListener implements Animation.AnimationListener {
    final BreathImageView view;

    BreathAnimationListener(BreathImageView view) {
        this.view = view;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting breathAnimation from its own end callback makes it restart without limit until
        // the listener is removed.
        view.startAnimation(view.breathAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
