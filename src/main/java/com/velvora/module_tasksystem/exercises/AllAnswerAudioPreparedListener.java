/*
 * Once the player is prepared, this enables the timer flag and swaps the loading indicator for the
 * play icon. It then posts message 1 so the handler starts its one-second progress refresh.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;
import android.view.View;

class AllAnswerAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AllAnswerFragment fragment;

    AllAnswerAudioPreparedListener(AllAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.fragment.timerEnabled = true;
        this.fragment.playIcon.setVisibility(View.VISIBLE);
        this.fragment.loadingProgress.setVisibility(View.GONE);
        if (this.fragment.isPlaying) {
            this.fragment.togglePlay();
        }
        this.fragment.handler.sendEmptyMessage(1);
        // The completion listener is set here, after preparation, and gets this listener to reach
        // the fragment.
        this.fragment.mediaPlayer.setOnCompletionListener(new AllAnswerAudioCompletionListener(this));
    }
}
