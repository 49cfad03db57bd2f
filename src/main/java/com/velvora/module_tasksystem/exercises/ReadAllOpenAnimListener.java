/*
 * Animation listener for ReadAllPracticeFragment2. When its animation starts, it sets the
 * original-page text to the open drawable and makes the original-page container invisible, which
 * keeps its layout space. Repeat and end are no-ops.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.R;

class ReadAllOpenAnimListener implements Animation.AnimationListener {

    final ReadAllPracticeFragment2 fragment;

    ReadAllOpenAnimListener(ReadAllPracticeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.originPageText.setBackgroundResource(R.drawable.original_pager);
        fragment.originPagerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
