/*
 * Click handler for the pronounce icon. It logs an event according to the source type, stops any
 * pronounce animation still running, and installs and starts a fresh animation on the clicked
 * ImageView. It then passes the selected word and that animation to ImageLoader2.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;

class PronounceClickListener implements View.OnClickListener {
    final WordIteratorTextView textView;

    PronounceClickListener(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if ("task".equalsIgnoreCase(textView.sourceType)) {
            BehaviorTracker.logEvent(textView.getContext(), "task_paragraph_pronounce");
        }
        if ("word".equalsIgnoreCase(textView.sourceType)) {
            BehaviorTracker.logEvent(textView.getContext(), "word_paragraph_pronounce");
        }
        // An animation left running from an earlier click is set to frame 2 and stopped before it
        // is replaced, so the old drawable stops animating.
        if (textView.pronounceAnimation != null && textView.pronounceAnimation.isRunning()) {
            textView.pronounceAnimation.selectDrawable(2);
            textView.pronounceAnimation.stop();
        }
        textView.pronounceAnimation = AnimationHelper.createPronounceAnimation(textView.getContext());
        final ImageView imageView = (ImageView) v;
        imageView.setImageDrawable(textView.pronounceAnimation);
        textView.pronounceAnimation.start();

        // With an empty or null selected word, the animation still starts but nothing is loaded.
        if (!TextUtils.isEmpty(textView.selectedWord)) {
            ImageLoader2.with(textView.getContext()).load(textView.selectedWord, textView.pronounceAnimation, false);
        }
    }
}
