/*
 * Starts the view's animBreathLoop animation each time the animation it listens to ends;
 * BreathLoopListener does the reverse, so the two can alternate.
 */
package com.velvora.framework.view2;

import android.view.animation.Animation;

class BreathRestartListener implements Animation.AnimationListener
{
    final BreathImageView breathView;

    BreathRestartListener(BreathImageView breathview)
    {
        breathView = breathview;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        breathView.startAnimation(breathView.animBreathLoop);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
