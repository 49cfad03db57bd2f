/*
 * Animation listener for ReadAllPracticeFragment2. As soon as its animation starts, it sets the
 * original-page text to the close drawable and makes the original-page container visible. Repeat
 * and end do nothing.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.R;

class ReadAllCloseAnimListener implements Animation.AnimationListener {

    final ReadAllPracticeFragment2 fragment;

    ReadAllCloseAnimListener(ReadAllPracticeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.originPageText.setBackgroundResource(R.drawable.original_pager_close);
        fragment.originPagerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
