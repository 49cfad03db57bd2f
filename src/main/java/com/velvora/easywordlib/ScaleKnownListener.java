package com.velvora.easywordlib;

import android.view.animation.Animation;

/**
 * Listener of the grow animation built for a word marked known. The filter never starts that
 * animation, and the older copy of this screen did nothing when it ended either.
 */
class ScaleKnownListener implements Animation.AnimationListener {
    final WordFilterFragment fragment;

    ScaleKnownListener(WordFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
