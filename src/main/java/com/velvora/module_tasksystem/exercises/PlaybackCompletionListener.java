/*
 * When playback ends, stops the fragment's timer and restores the play icon, reaching the fragment
 * through the prepared listener that attached this one.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;

import com.velvora.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackPreparedListener owner;

    PlaybackCompletionListener(PlaybackPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.owner.fragment.stopTimer();
        this.owner.fragment.playIcon.setImageResource(R.drawable.play_icon);
    }
}
