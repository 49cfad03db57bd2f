/*
 * Animation listener that makes the study fragment's read layout visible when its animation
 * starts; the end and repeat callbacks do nothing.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

class ButtonRevealAnimationListener
        implements Animation.AnimationListener
{
    ButtonRevealAnimationListener(StudyFragment studyFragment)
    {
        this.fragment = studyFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // Made visible at start so the layout is drawn throughout its entrance animation.
        this.fragment.readLayout.setVisibility(View.VISIBLE);
    }

    final StudyFragment fragment;
}
