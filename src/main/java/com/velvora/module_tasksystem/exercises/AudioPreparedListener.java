/*
 * Runs once the media player finishes its asynchronous preparation: it enables the timer, swaps
 * the loading spinner for the play icon, starts playback if play was already requested, and only
 * then installs the completion listener.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;
import android.view.View;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AllExercisesFragment fragment;

    AudioPreparedListener(AllExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.timerEnabled = true;
        fragment.playIcon.setVisibility(View.VISIBLE);
        fragment.loadingProgress.setVisibility(View.GONE);
        // A true "playing" flag here means play was requested while the audio was still loading,
        // so togglePlayback starts it now.
        if (fragment.playing) {
            fragment.togglePlayback();
        }
        fragment.handler.sendEmptyMessage(1);
        fragment.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
    }
}
