package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.animation.Animation;

import com.velvora.R;

/**
 * When the open animation starts, the button takes the plain icon and the container is set GONE,
 * dropping its layout space. The ReadAll variant uses INVISIBLE instead.
 */
class ReadAnswerOpenAnimListener implements Animation.AnimationListener {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerOpenAnimListener(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.originPageButton.setBackgroundResource(R.drawable.original_pager);
        activity.originPagerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
