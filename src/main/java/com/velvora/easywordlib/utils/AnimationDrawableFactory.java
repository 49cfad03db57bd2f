package com.velvora.easywordlib.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.velvora.easywordlib.R;

/**
 * The speaker icon animation shown while a word or sentence is read out: three frames of 300 ms,
 * looping until stopped (callers stop it on frame 2, the full speaker).
 */
public class AnimationDrawableFactory {

    public static AnimationDrawable create(Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        if (context != null) {
            animation.addFrame(context.getResources().getDrawable(R.drawable.laba), 300);
            animation.addFrame(context.getResources().getDrawable(R.drawable.laba2), 300);
            animation.addFrame(context.getResources().getDrawable(R.drawable.laba3), 300);
            animation.setOneShot(false);
        }
        return animation;
    }

    public static AnimationDrawable createDrawable(Context context) {
        return create(context);
    }

    public static AnimationDrawable createSpeakAnimation(Context context) {
        return create(context);
    }

    public static AnimationDrawable createAnimation(Context context) {
        return create(context);
    }

    public static AnimationDrawable createAnimationDrawable(Context context) {
        return create(context);
    }
}
