/*
 * Once the media player is prepared, enables progress and shows the play button in place of the
 * loading bar. Playback starts through togglePlayback if playing is set. Message 1 then starts the
 * per-second progress loop, and the completion listener is installed.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;
import android.view.View;

class ReadAnswerPreparedListener implements MediaPlayer.OnPreparedListener {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerPreparedListener(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressEnabled = true;
        activity.playButton.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.playing) {
            activity.togglePlayback();
        }
        activity.progressHandler.sendEmptyMessage(1);
        activity.mediaPlayer

                .setOnCompletionListener(new ReadAnswerCompletionListener(this));
    }
}
