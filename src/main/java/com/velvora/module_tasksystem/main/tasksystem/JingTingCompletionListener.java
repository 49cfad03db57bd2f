/*
 * When the fragment's MediaPlayer reaches the end, stops the progress timer, updates the play icon
 * with false, halts the rotating image, clears shouldPlay and pins the seek bar at the full
 * duration.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;

class JingTingCompletionListener implements MediaPlayer.OnCompletionListener {
    final JingTingContentFragment fragment;

    JingTingCompletionListener(JingTingContentFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.stopTimer();
        fragment.updatePlayIcon(false);
        fragment.rotateImage.stopRotation();
        fragment.shouldPlay = false;
        fragment.seekBar.setProgress(fragment.mediaPlayer.getDuration());
    }
}
