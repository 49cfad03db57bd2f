/*
 * Starts the slide-left or slide-right animation resource on a given view, loading the animation
 * from the context on each call.
 */
package com.velvora.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.velvora.R;

/**
 * 幻灯片动画
 */
public class SlideAnimationUtils {


    public static void startSlideLeft(Context context,View x){
        // 执行动画
        x.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left));

    }

    public static void startSlideRight(Context context,View x){
        // 执行动画
        x.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right));

    }


}
