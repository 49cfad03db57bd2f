/*
 * On each repeat of an animation, shows a randomly chosen entry from words in the text view. The
 * start and end callbacks do nothing.
 */
package com.velvora.view;

import android.view.animation.Animation;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

class WordCycleListener implements Animation.AnimationListener {
    final List words;
    final TextView textView;
    final MyWordsView view;
    WordCycleListener(MyWordsView view, List words, TextView textView) {
        this.view = view;
        this.words = words;
        this.textView = textView;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {
        // A new Random is made each repeat. An empty list makes nextInt throw
        // IllegalArgumentException.
        int index = new Random().nextInt(words.size());
        // Entries must be CharSequence, or the cast throws ClassCastException.
        textView.setText((CharSequence) words.get(index));
    }
}
