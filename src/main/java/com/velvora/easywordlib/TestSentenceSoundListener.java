/*
 * Speaks an example sentence during the random test when its icon is clicked, keeping the speaking
 * icon in the fragment's speakAnimation field. A running animation is stopped on frame 2. A new
 * animation is then placed on the clicked ImageView, started and handed to the speaker with the
 * sentence.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class TestSentenceSoundListener implements View.OnClickListener {
	final NewWordTestFragment fragment;
	final NewWordInstance instance;

	TestSentenceSoundListener(NewWordTestFragment fragment, NewWordInstance instance) {
		this.fragment = fragment;
		this.instance = instance;
	}

	@Override
	public void onClick(View view) {
		BehaviorTracker.logEvent(fragment.getActivity(), "word_randomTest_sentenceSound");
		// The stored animation may be showing on another icon, so it is stopped before the field
		// is replaced, which leaves only one icon animating.
		if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
			fragment.speakAnimation.selectDrawable(2);
			fragment.speakAnimation.stop();
		}
		fragment.speakAnimation = AnimationDrawableFactory.createSpeakAnimation(fragment.getActivity());
		((ImageView) view).setImageDrawable(fragment.speakAnimation);
		fragment.speakAnimation.start();
		// Without text nothing is spoken, so the icon stops on frame 2 at once.
		if (!TextUtils.isEmpty(instance.origin))
			TtsSpeaker.getInstance(fragment.getActivity()).speak(instance.origin, fragment.speakAnimation, true);
		else {
			fragment.speakAnimation.selectDrawable(2);
			fragment.speakAnimation.stop();
		}
	}
}
