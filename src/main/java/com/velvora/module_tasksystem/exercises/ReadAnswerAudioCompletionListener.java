/*
 * On playback completion, cancels the activity's timers and puts the play image back on the play
 * button. It reaches the activity through the prepared listener that set it.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;

import com.velvora.R;

class ReadAnswerAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final ReadAnswerAudioPreparedListener preparedListener;

    ReadAnswerAudioCompletionListener(ReadAnswerAudioPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.preparedListener.activity.cancelTimers();
        this.preparedListener.activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
