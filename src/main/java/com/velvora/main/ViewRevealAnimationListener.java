/*
 * Animation listener that shows the fragment's listen layout when its animation starts and the
 * read divider line when it ends; repeats are ignored.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

class ViewRevealAnimationListener
        implements Animation.AnimationListener
{
    ViewRevealAnimationListener(StudyFragment studyFragment)
    {
        this.fragment = studyFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Shown only at the end so the divider appears after the listen layout has animated in.
        this.fragment.readLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        this.fragment.listenLayout.setVisibility(View.VISIBLE);
    }

    final StudyFragment fragment;
}
