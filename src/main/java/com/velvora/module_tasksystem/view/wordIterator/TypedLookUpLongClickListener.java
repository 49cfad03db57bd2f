/*
 * Long-click handler with a source type fixed at construction. It logs the task or word look-up
 * event for that type, and nothing for any other type. It returns whatever the text view's
 * lookUpWord returns.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.view.View;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class TypedLookUpLongClickListener implements View.OnLongClickListener {
    final String type;
    final WordIteratorTextView textView;

    TypedLookUpLongClickListener(WordIteratorTextView textView, String type) {
        this.textView = textView;
        this.type = type;
    }

    @Override
    public boolean onLongClick(View v) {
        if ("task".equalsIgnoreCase(type)) {
            BehaviorTracker.logEvent(textView.getContext(), "task_paragraph_lookUp");
        }
        if ("word".equalsIgnoreCase(type)) {
            BehaviorTracker.logEvent(textView.getContext(), "word_paragraph_lookUp");
        }
        return textView.lookUpWord(v);
    }
}
