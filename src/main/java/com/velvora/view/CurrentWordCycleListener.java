package com.velvora.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Ends the drift of a word that is still on screen when new words are shown: when its
 * replacement animation ends, the word is hidden, and the next show() removes it.
 */
class CurrentWordCycleListener implements Animation.AnimationListener {
    final MyWordsView view;
    final TextView textView;

    CurrentWordCycleListener(MyWordsView view, TextView textView) {
        this.view = view;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
