/*
 * Plays the current word aloud when the popup's speaker icon is tapped, showing a new horn
 * animation on the icon and passing it to the speech player with the word.
 */
package com.velvora.framework.view.wordIterator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.framework.anim.HornAnimationFactory;
import com.velvora.framework.util.SpeechPlayer;
import com.velvora.easyofflinelib.service.BehaviorTracker;

/**
 * 新词条发音图标的点击事件
 *
 */
class PronounceClickListener implements View.OnClickListener {
	final WordIteratorTextView view;

	PronounceClickListener(WordIteratorTextView textView) {
		view = textView;
	}

	@Override
	public void onClick(View v) {
		BehaviorTracker.logEvent(view.getContext(),
				"word_paragraph_pronounce");
		// An earlier animation that is still running is set to frame 2 and stopped before the
		// field is replaced by a new one.
		if ((this.view.pronounceDrawable != null)
				&& (this.view.pronounceDrawable.isRunning())) {
			this.view.pronounceDrawable.selectDrawable(2);
			this.view.pronounceDrawable.stop();
		}
		this.view.pronounceDrawable = HornAnimationFactory
				.createAnimation(this.view.getContext());
		((ImageView) v)
				.setImageDrawable(this.view.pronounceDrawable);
		this.view.pronounceDrawable.start();

		// The animation starts even for an empty word; only playback is skipped then.
		if (!TextUtils.isEmpty(this.view.currentWord))
			SpeechPlayer.getInstance(this.view.getContext()).play(
					this.view.currentWord, this.view.pronounceDrawable, false);
	}
}
