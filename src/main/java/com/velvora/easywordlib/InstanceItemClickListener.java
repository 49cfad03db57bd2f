/*
 * Plays an example sentence when its row in the first-study detail list is tapped. Any
 * pronunciation or speak animation still running on the fragment is halted on frame 2. A fresh
 * speak animation is then put on the tapped row's iv_speak icon. The sentence text goes to the
 * shared TtsSpeaker together with that animation.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.TtsSpeaker;

class InstanceItemClickListener implements AdapterView.OnItemClickListener
{
    InstanceItemClickListener(final WordFirstStudyDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps are ignored until the fragment has a current word, since the sentence is read from
        // that word's instance list.
        if (fragment.currentWord != null) {
            if (WordStudyManagerFragment.isFromTestWord) {
                BehaviorTracker.logEvent(fragment.getActivity(), "task_learning_sentencePronounce");
            }
            ImageView speakView = (ImageView) view.findViewById(R.id.iv_speak);
            if (fragment.pronounceAnimation != null && fragment.pronounceAnimation.isRunning()) {
                fragment.pronounceAnimation.selectDrawable(2);
                fragment.pronounceAnimation.stop();
            }
            if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
                fragment.speakAnimation.selectDrawable(2);
                fragment.speakAnimation.stop();
            }
            // The new animation is stored back on the fragment, so the next tap on any row can
            // find it and stop it.
            fragment.pronounceAnimation = AnimationDrawableFactory.createSpeakAnimation(fragment.getActivity());
            speakView.setImageDrawable(fragment.pronounceAnimation);
            fragment.pronounceAnimation.start();
            // The row position indexes the word's instance list directly, so that list must be in
            // the same order as the adapter's data.
            String text = fragment.currentWord.getInstances().get(position).getOrigin();
            // Speech is requested only for non-empty text; for an empty sentence the animation
            // stops on frame 2 at once.
            if (!TextUtils.isEmpty(text)) {
                TtsSpeaker.getInstance(fragment.getActivity()).speak(text, fragment.pronounceAnimation, true);
            } else {
                fragment.pronounceAnimation.selectDrawable(2);
                fragment.pronounceAnimation.stop();
            }
        }
    }

    final WordFirstStudyDetailFragment fragment;
}
