package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;

import com.velvora.utils.AnimationHelper;

/**
 * Marks the audio ready, then restarts the speaker animation.
 */
class ChooseTypeAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final ChooseTypeFragment fragment;

    ChooseTypeAudioPreparedListener(final ChooseTypeFragment ctf) {
        fragment = ctf;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.isAudioReady = true;
        // A running animation is stopped on frame 2 and reused. Otherwise a new one is created.
        if (fragment.animationDrawable != null && fragment.animationDrawable.isRunning()) {
            fragment.animationDrawable.stop();
            fragment.animationDrawable.selectDrawable(2);
        } else {
            fragment.animationDrawable = AnimationHelper.createSpeakerAnimation(fragment.getActivity());
        }
        // The drawable is set on speakerIcon before start, so the animation shown is the one
        // running.
        fragment.speakerIcon.setImageDrawable(fragment.animationDrawable);
        fragment.animationDrawable.start();

        fragment.updateAudioState();
    }
}
