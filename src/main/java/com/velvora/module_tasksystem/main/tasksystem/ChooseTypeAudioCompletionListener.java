/*
 * Runs when the question audio finishes. It clears the fragment's playback flags, stops a running
 * speaker animation on frame 2, then resets and releases the MediaPlayer and nulls both the player
 * and the animation, so the next playback has to build fresh ones.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;

class ChooseTypeAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChooseTypeFragment fragment;

    ChooseTypeAudioCompletionListener(final ChooseTypeFragment ctf) {
        fragment = ctf;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.shouldStart = false;
        fragment.audioStarted = false;

        if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
            fragment.speakAnimation.stop();
            fragment.speakAnimation.selectDrawable(2);
        }

        fragment.player.reset();
        fragment.player.release();
        fragment.player = null;
        fragment.speakAnimation = null;
    }
}
