/*
 * Speaks a list row's word when its phonetic area is clicked, using the adapter's single
 * playingDrawable as the speaking icon. The old animation is stopped on frame 2, and a new one is
 * set on the iv_speak icon and started. It stops again at once if the word is empty.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class ListWordSoundListener implements View.OnClickListener {
	final NewWordListAdapter adapter;
	final NewWord word;
	final int position;

	ListWordSoundListener(NewWordListAdapter adapter, NewWord word, int position) {
		this.adapter = adapter;
		this.word = word;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final ImageView iv_speak = (ImageView) v.findViewById(R.id.iv_speak);
		BehaviorTracker.logEvent(adapter.context, "word_listMode_wordSound");
		if (adapter.playingDrawable != null && adapter.playingDrawable.isRunning()) {
			adapter.playingDrawable.selectDrawable(2);
			adapter.playingDrawable.stop();
		}
		adapter.playingDrawable = AnimationDrawableFactory.createSpeakAnimation(adapter.context);
		iv_speak.setImageDrawable(adapter.playingDrawable);
		adapter.playingDrawable.start();
		if (!TextUtils.isEmpty(word.word)) {
			TtsSpeaker.getInstance(adapter.context).speak(word.word, adapter.playingDrawable, false);
			// Unlike sentence playback, the row is marked as selected (type 0) only when something
			// is actually spoken, so getView restarts the icon only in that case.
			adapter.selectedPosition = position;
			adapter.selectedType = 0;
		} else {
			adapter.playingDrawable.selectDrawable(2);
			adapter.playingDrawable.stop();
		}
	}
}
