package com.velvora.framework.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * An icon that "breathes" (fades out and in, over and over) to draw the eye, e.g. to a question on
 * the current slide.
 */
public class BreathImageView extends ImageView {

    /** A single breath that restarts itself (BreathAnimationListener). */
    Animation breathAnimation;
    /** Fading out; its end starts animBreathRestart (BreathLoopListener). */
    Animation animBreathLoop;
    /** Fading in; its end starts animBreathLoop again (BreathRestartListener). */
    Animation animBreathRestart;
    private boolean animating;

    public BreathImageView(Context context) {
        super(context);
        init();
    }

    public BreathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animBreathLoop = new AlphaAnimation(1f, 0.3f);
        animBreathLoop.setDuration(1000);
        animBreathRestart = new AlphaAnimation(0.3f, 1f);
        animBreathRestart.setDuration(1000);
        breathAnimation = new AlphaAnimation(1f, 0.3f);
        breathAnimation.setDuration(1000);
        breathAnimation.setRepeatMode(Animation.REVERSE);
        breathAnimation.setRepeatCount(1);
    }

    public void startAnimation() {
        animating = true;
        animBreathLoop.setAnimationListener(new BreathLoopListener(this));
        animBreathRestart.setAnimationListener(new BreathRestartListener(this));
        startAnimation(animBreathLoop);
    }

    public void stopAnimation() {
        animating = false;
        animBreathLoop.setAnimationListener(null);
        animBreathRestart.setAnimationListener(null);
        clearAnimation();
    }

    public boolean isAnimating() {
        return animating;
    }
}
