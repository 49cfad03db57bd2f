/*
 * When playback ends, stops the exercise fragment's timer and puts the play image back on its
 * icon, reaching the fragment through the prepared listener that registered this one.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;

import com.velvora.R;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPreparedListener preparedListener;

    AudioCompletionListener(AudioPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        preparedListener.fragment.stopTimer();
        preparedListener.fragment.playIcon.setImageResource(R.drawable.play_icon);
    }
}
