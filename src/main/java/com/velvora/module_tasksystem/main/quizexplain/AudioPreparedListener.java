/*
 * Starts the speaking feedback once the fragment's MediaPlayer is prepared. It marks it prepared,
 * then either stops a running speak animation on frame 2 and reuses it, or builds a new one. It
 * shows the animation in speakView and starts it, and only then calls resumeVoice.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.media.MediaPlayer;

import com.velvora.utils.AnimationHelper;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final ChooseTypeFragment fragment;

    AudioPreparedListener(ChooseTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.prepared = true;

        if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
            fragment.speakAnimation.stop();
            fragment.speakAnimation.selectDrawable(2);
        } else {
            fragment.speakAnimation = AnimationHelper.createSpeakAnimation(fragment.getActivity());
        }

        fragment.speakView.setImageDrawable(fragment.speakAnimation);
        fragment.speakAnimation.start();

        fragment.resumeVoice();
    }
}
