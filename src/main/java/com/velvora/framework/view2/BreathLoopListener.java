/*
 * Starts the view's animBreathRestart animation each time the animation it listens to ends;
 * BreathRestartListener does the reverse, so the two can alternate.
 */
package com.velvora.framework.view2;

import android.view.animation.Animation;

class BreathLoopListener implements Animation.AnimationListener
{
    final BreathImageView breathView;

    BreathLoopListener(BreathImageView breathview)
    {
        breathView = breathview;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        breathView.startAnimation(breathView.animBreathRestart);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
