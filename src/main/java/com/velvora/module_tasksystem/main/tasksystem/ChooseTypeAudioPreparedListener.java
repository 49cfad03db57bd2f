/*
 * Runs once the question audio is prepared. It marks audio as started, makes sure speakAnimation
 * holds an animation, shows and starts it on speakIcon, and then hands over to the fragment's
 * resumePlayback.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;

import com.velvora.utils.AnimationHelper;

class ChooseTypeAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final ChooseTypeFragment fragment;

    ChooseTypeAudioPreparedListener(final ChooseTypeFragment ctf) {
        fragment = ctf;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.audioStarted = true;
        // A running animation is stopped on frame 2 and reused; otherwise a new one is created for
        // the fragment's activity.
        if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
            fragment.speakAnimation.stop();
            fragment.speakAnimation.selectDrawable(2);
        } else {
            fragment.speakAnimation = AnimationHelper.createSpeakerAnimation(fragment.getActivity());
        }
        // The drawable is set on speakIcon before start, so the animation shown is the one
        // running.
        fragment.speakIcon.setImageDrawable(fragment.speakAnimation);
        fragment.speakAnimation.start();

        fragment.resumePlayback();
    }
}
