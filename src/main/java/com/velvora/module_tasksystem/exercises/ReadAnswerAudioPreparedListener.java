/*
 * After preparation, this sets progressTimerEnabled and swaps the loading bar for the play button.
 * If playing is set it calls togglePlay, and it posts message 1 to begin the one-second progress
 * refresh.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;
import android.view.View;

class ReadAnswerAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final ReadAnswerAnlysisActivity2 activity;

    ReadAnswerAudioPreparedListener(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.progressTimerEnabled = true;
        this.activity.playButton.setVisibility(View.VISIBLE);
        this.activity.loadingBar.setVisibility(View.GONE);
        if (this.activity.playing) {
            this.activity.togglePlay();
        }
        this.activity.handler.sendEmptyMessage(1);
        // The completion listener is attached after preparation and reaches the activity through
        // this listener.
        this.activity.mediaPlayer.setOnCompletionListener(new ReadAnswerAudioCompletionListener(this));
    }
}
