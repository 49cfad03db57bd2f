package com.velvora.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * The speaker icon's animation (PlayAnimationUtils' frames) and speaking a text while it runs.
 */
public class AnimationHelper {

    public static AnimationDrawable createAnimation(Context context) {
        return PlayAnimationUtils.PlayWordAnimation(context);
    }

    /** Shows the animation on icon and speaks text; the animation returns to rest when speech ends. */
    public static void speakText(Context context, AnimationDrawable animation, ImageView icon, String text) {
        if (animation == null) {
            animation = createAnimation(context);
        }
        if (icon != null) {
            icon.setImageDrawable(animation);
        }
        animation.start();
        ImageLoader2.getInstance(context).play(text, animation);
    }

    public static void stopAnimation(Context context, AnimationDrawable animation) {
        if (animation != null) {
            animation.stop();
            animation.selectDrawable(0);
        }
    }

    // The callers name the same animation in several ways.

    public static AnimationDrawable createSpeakAnimation(Context context) {
        return createAnimation(context);
    }

    public static AnimationDrawable createSpeakDrawable(Context context) {
        return createAnimation(context);
    }

    public static AnimationDrawable createSpeakerAnimation(Context context) {
        return createAnimation(context);
    }

    public static AnimationDrawable createVoiceAnimation(Context context) {
        return createAnimation(context);
    }

    public static AnimationDrawable createPronounceAnimation(Context context) {
        return createAnimation(context);
    }

    public static void stopSpeakAnimation(Context context, AnimationDrawable animation) {
        stopAnimation(context, animation);
    }
}
