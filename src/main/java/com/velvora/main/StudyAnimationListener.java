/*
 * Chains two StudyFragment animations, so the fade on the daily-warning layout begins only after
 * the attached animation has finished and the layout has been shown.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * 开始时显示每日提醒布局，结束后执行透明度动画
 */
class StudyAnimationListener implements Animation.AnimationListener {

    final StudyFragment fragment;

    StudyAnimationListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.dayWarnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        fragment.animateDailyWarnAlpha();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
