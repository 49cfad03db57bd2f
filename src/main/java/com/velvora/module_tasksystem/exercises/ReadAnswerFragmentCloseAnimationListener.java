/*
 * At the start of an animation, gives the fragment's tv_originpage the normal original-pager
 * background and makes originPagerLayout INVISIBLE. INVISIBLE keeps the layout's space, unlike
 * GONE. Animation end and repeat are no-ops.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.R;

class ReadAnswerFragmentCloseAnimationListener implements Animation.AnimationListener {
    final ReadAnswerFragment fragment;

    ReadAnswerFragmentCloseAnimationListener(ReadAnswerFragment readAnswerFragment) {
        this.fragment = readAnswerFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.tv_originpage.setBackgroundResource(R.drawable.original_pager);
        this.fragment.originPagerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
