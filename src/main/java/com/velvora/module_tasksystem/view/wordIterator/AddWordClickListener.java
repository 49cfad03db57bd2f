/*
 * Click handler for the add-word icon in a word popup. It logs a task or word analytics event
 * according to the text view's source type, then asks the text view to save the selected word. On
 * success it swaps the icon to a confirmation image and notifies the view.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.view.View;
import android.widget.ImageView;

import com.velvora.R;
import com.velvora.easyofflinelib.service.BehaviorTracker;

class AddWordClickListener implements View.OnClickListener {
    final WordIteratorTextView textView;

    AddWordClickListener(WordIteratorTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {

        if ("task".equalsIgnoreCase(textView.sourceType)) {
            BehaviorTracker.logEvent(textView.getContext(), "task_paragraph_addNewWord");
        }
        if ("word".equalsIgnoreCase(textView.sourceType)) {
            BehaviorTracker.logEvent(textView.getContext(), "word_paragraph_addNewWord");
        }

        if (textView.saveNewWord()) {
            ImageView iconImageView = (ImageView) v;
            iconImageView.setImageResource(R.drawable.add_word_icon_ok);
            textView.notifyNewWordAdded();
        }

        // The listener is removed even when saving fails, so each icon reacts to at most one
        // click.
        v.setOnClickListener(null);
    }
}
