/*
 * Speaks a list row's example sentence when its sentence view is clicked. It marks this row with
 * type 1 as selected on the adapter and stops any running shared animation on frame 2. It then
 * creates a new animation, puts it on the row's play icon and passes it to the speaker with the
 * sentence text; empty text stops the animation at once.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class ListSentenceSoundListener implements View.OnClickListener {
	final NewWordListAdapter adapter;
	final int position;
	final NewWordInstance instance;

	ListSentenceSoundListener(NewWordListAdapter adapter, int position, NewWordInstance instance) {
		this.adapter = adapter;
		this.position = position;
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		final ImageView play_img = (ImageView) v.findViewById(R.id.play_img);
		// The selection is set first so that when getView redraws this row, it puts the
		// still-running playingDrawable back on the sentence icon.
		adapter.selectedPosition = position;
		adapter.selectedType = 1;
		BehaviorTracker.logEvent(adapter.context, "word_listMode_sentenceSound");
		if (adapter.playingDrawable != null && adapter.playingDrawable.isRunning()) {
			adapter.playingDrawable.selectDrawable(2);
			adapter.playingDrawable.stop();
		}
		adapter.playingDrawable = AnimationDrawableFactory.createSpeakAnimation(adapter.context);
		play_img.setImageDrawable(adapter.playingDrawable);
		adapter.playingDrawable.start();
		if (!TextUtils.isEmpty(instance.origin))
			TtsSpeaker.getInstance(adapter.context).speak(instance.origin, adapter.playingDrawable, true);
		else {
			adapter.playingDrawable.selectDrawable(2);
			adapter.playingDrawable.stop();
		}
	}
}
