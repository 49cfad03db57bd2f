/*
 * Chains MainActivity's home-screen animations: the layout it reveals stays hidden until this
 * animation begins, and the avatar animation only starts once this one has finished.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始时显示日期与提醒布局，结束后播放头像动画
 */
class MainBannerAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainBannerAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.dayAndWarnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animateAvatar();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
