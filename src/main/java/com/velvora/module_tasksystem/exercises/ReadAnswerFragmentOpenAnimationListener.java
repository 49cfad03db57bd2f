/*
 * When the animation starts, switches tv_originpage to the close drawable and makes
 * originPagerLayout visible again. This undoes what the matching close listener sets. Animation
 * end and repeat do nothing.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.R;

class ReadAnswerFragmentOpenAnimationListener implements Animation.AnimationListener {
    final ReadAnswerFragment fragment;

    ReadAnswerFragmentOpenAnimationListener(ReadAnswerFragment readAnswerFragment) {
        this.fragment = readAnswerFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.tv_originpage.setBackgroundResource(R.drawable.original_pager_close);
        this.fragment.originPagerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
