/*
 * Runs once the fragment's player is prepared. It enables the timer, swaps the loading bar for the
 * play icon, calls togglePlayback if playing is already set, sends message 1 to the fragment's
 * handler, and attaches the completion listener.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final AllExercisesFragment2 fragment;

    PlaybackPreparedListener(AllExercisesFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.fragment.timerEnabled = true;
        this.fragment.playIcon.setVisibility(View.VISIBLE);
        this.fragment.loadingBar.setVisibility(View.GONE);
        if (this.fragment.playing) {
            this.fragment.togglePlayback();
        }
        this.fragment.handler.sendEmptyMessage(1);
        this.fragment.player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }
}
