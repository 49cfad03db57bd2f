/*
 * Tears down playback when a clip ends. It clears the fragment's shouldStart and prepared flags
 * and freezes a running speak animation on frame 2. It then resets and releases the player and
 * drops both references, so the next playback needs a new MediaPlayer.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChooseTypeFragment fragment;

    AudioCompletionListener(ChooseTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.shouldStart = false;
        fragment.prepared = false;
        if (fragment.speakAnimation != null && fragment.speakAnimation.isRunning()) {
            fragment.speakAnimation.stop();
            fragment.speakAnimation.selectDrawable(2);
        }

        fragment.mediaPlayer.reset();
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
        fragment.speakAnimation = null;
    }
}
