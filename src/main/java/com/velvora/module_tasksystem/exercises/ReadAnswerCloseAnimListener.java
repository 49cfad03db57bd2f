/*
 * When its animation starts, sets the original-page button of ReadAnswerAnlysisActivity to the
 * close drawable. Unlike the open listener, it changes no visibility, and repeat and end do
 * nothing.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.animation.Animation;

import com.velvora.R;

class ReadAnswerCloseAnimListener implements Animation.AnimationListener {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerCloseAnimListener(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.originPageButton.setBackgroundResource(R.drawable.original_pager_close);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
