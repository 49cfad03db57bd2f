/*
 * Builds a looping speaker-icon animation from three drawables, each shown for 300 ms, so one full
 * cycle takes 900 ms. The caller must start the returned drawable. If the context is null, the
 * drawable comes back with no frames.
 */
package com.velvora.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.velvora.R;

/**
 * Function: 播放动画的工具类
 */
public class PlayAnimationUtils {
    public static AnimationDrawable PlayWordAnimation(Context context){
        AnimationDrawable animation= new AnimationDrawable();
        if(context != null){
            Drawable m_D1;
            Drawable m_D2;
            Drawable m_D3;
            int frameDur = 300;
            int playerImg1 = R.drawable.laba;
            int playerImg2 = R.drawable.laba2;
            int playerImg3 = R.drawable.laba3;
            m_D1 = context.getResources().getDrawable(playerImg1);
            m_D2 = context.getResources().getDrawable(playerImg2);
            m_D3 = context.getResources().getDrawable(playerImg3);
            animation.addFrame(m_D1, frameDur);
            animation.addFrame(m_D2, frameDur);
            animation.addFrame(m_D3, frameDur);
            // With setOneShot(false) the frames repeat until stop() is called, for example by
            // SpeechTTSUtil, which also resets to frame 0.
            animation.setOneShot(false);
        }
        return animation;
    }
}
