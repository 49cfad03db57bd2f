/*
 * After the player prepares, this sets the timer flag and replaces the loading bar with the play
 * icon. It then posts message 1, which starts the handler's one-second progress refresh.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;
import android.view.View;

class AllAnswer2AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AllAnswerFragment2 fragment;

    AllAnswer2AudioPreparedListener(AllAnswerFragment2 allAnswerFragment2) {
        this.fragment = allAnswerFragment2;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.fragment.timerEnabled = true;
        this.fragment.playIcon.setVisibility(View.VISIBLE);
        this.fragment.loadingBar.setVisibility(View.GONE);
        if (this.fragment.isPlaying) {
            this.fragment.togglePlay();
        }
        this.fragment.handler.sendEmptyMessage(1);
        // The completion listener is attached after preparation and reaches the fragment through
        // this listener.
        this.fragment.mediaPlayer.setOnCompletionListener(new AllAnswer2AudioCompletionListener(this));
    }
}
