/*
 * Animation listener that chains the home screen reveal: at start it shows the fragment's word
 * layout, and at end it shows the listen divider and launches the listen, read and day-warning
 * animations.
 */
package com.velvora.main;

import android.view.View;
import android.view.animation.Animation;

class ContentRevealAnimationListener
        implements Animation.AnimationListener
{
    ContentRevealAnimationListener(StudyFragment studyFragment)
    {
        this.fragment = studyFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Shown only at the end so the divider appears after the word layout has finished
        // animating.
        this.fragment.listenLine.setVisibility(View.VISIBLE);
        this.fragment.animateListenLayout();
        this.fragment.animateReadLayout();
        this.fragment.animateDayWarn();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        this.fragment.wordLayout.setVisibility(View.VISIBLE);
    }

    final StudyFragment fragment;
}
