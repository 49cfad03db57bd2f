/*
 * Speaks a card's example sentence when its sound icon is clicked, using the adapter's
 * speakAnimation field as the one shared speaking icon. A running animation is stopped on frame 2.
 * A new animation is then created, stored back on the adapter, set on the clicked ImageView,
 * started and handed to the speaker with the sentence.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class CardSentenceSoundListener implements View.OnClickListener {
	final MyNewWordCardAdapter adapter;
	final NewWordInstance instance;

	CardSentenceSoundListener(MyNewWordCardAdapter adapter, NewWordInstance instance) {
		this.adapter = adapter;
		this.instance = instance;
	}

	@Override
	public void onClick(View v) {
		BehaviorTracker.logEvent(adapter.context, "word_cardMode_sentenceSound");
		// Only one animation is kept in adapter.speakAnimation, so the previous icon is stopped
		// here before the field is replaced and the reference to it is lost.
		if (adapter.speakAnimation != null && adapter.speakAnimation.isRunning()) {
			adapter.speakAnimation.selectDrawable(2);
			adapter.speakAnimation.stop();
		}
		adapter.speakAnimation = AnimationDrawableFactory.createSpeakAnimation(adapter.context);
		((ImageView) v).setImageDrawable(adapter.speakAnimation);
		adapter.speakAnimation.start();
		// Without sentence text nothing is spoken, so the icon stops on frame 2 at once.
		if (!TextUtils.isEmpty(instance.origin)) 
			TtsSpeaker.getInstance(adapter.context).speak(instance.origin, adapter.speakAnimation, true);
		else {
			adapter.speakAnimation.selectDrawable(2);
			adapter.speakAnimation.stop();
		}
	}
}
