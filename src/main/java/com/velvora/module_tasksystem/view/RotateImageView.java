/*
 * Spins the image round its centre with an endless, even RotateAnimation. The rotation field tells
 * whether one is running: startRotation sets it, and stopRotation clears the animation and sets
 * isRotating back to false.
 */
package com.velvora.module_tasksystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image (the record of the playing audio) that turns round its centre while playing.
 */
public class RotateImageView extends ImageView {

    private RotateAnimation rotation;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotation() {
        // The 0.5 relative pivots put the centre of turning at the view's middle. Each call builds
        // a new animation, so the image jumps back to 0 degrees.
        rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 8000 ms, which is 45 degrees a second; the linear interpolator keeps
        // the speed even.
        rotation.setDuration(8000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stopRotation() {
        clearAnimation();
        rotation = null;
    }

    public boolean isRotating() {
        return rotation != null;
    }
}
