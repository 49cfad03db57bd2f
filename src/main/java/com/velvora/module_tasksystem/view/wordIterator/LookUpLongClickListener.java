/*
 * Long-click handler that always logs the word-paragraph look-up event; whether the long click
 * counts as consumed is decided by the text view's lookUpWord.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class LookUpLongClickListener implements View.OnLongClickListener {
    final WordIteratorTextView textView;

    LookUpLongClickListener(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        BehaviorTracker.logEvent(textView.getContext(), "word_paragraph_lookUp");
        return textView.lookUpWord(v);
    }
}
