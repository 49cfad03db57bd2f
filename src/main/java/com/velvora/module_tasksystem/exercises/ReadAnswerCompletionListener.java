/*
 * When playback completes, stops the activity's progress timer and shows the play icon again. It
 * reaches ReadAnswerAnlysisActivity through the ReadAnswerPreparedListener that creates it in
 * onPrepared.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;

import com.velvora.R;

class ReadAnswerCompletionListener implements MediaPlayer.OnCompletionListener {

    final ReadAnswerPreparedListener preparedListener;

    ReadAnswerCompletionListener(ReadAnswerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        preparedListener.activity.cancelProgressTimer();
        preparedListener.activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
