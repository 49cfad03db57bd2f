/*
 * Handles a tap on the popup's add-word icon: it logs the tap, and if the hosting view saves the
 * word, it shows the done icon and records a study event.
 */
package com.velvora.framework.view.wordIterator;

import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.R;

/**
 *  新词条添加到生词本点击事件
 *
 */
class AddWordClickListener implements View.OnClickListener {
	final WordIteratorTextView view;

	AddWordClickListener(WordIteratorTextView textView) {
		view = textView;
	}

	@Override
	public void onClick(View v) {
		BehaviorTracker.logEvent(view.getContext(),
				"word_paragraph_addNewWord");
		if (this.view.saveWordToVocabulary()) {
			((ImageView) v)
					.setImageResource(R.drawable.add_word_icon_ok);
			this.view.recordAddWordEvent();
		}
		// The listener is removed whether or not the save worked, so each icon takes one tap per
		// popup.
		v.setOnClickListener(null);
	}
}
