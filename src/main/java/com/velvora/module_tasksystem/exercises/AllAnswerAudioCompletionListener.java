/*
 * When playback completes, cancels the fragment's timer and restores the play image. The fragment
 * is reached through the prepared listener that installed this listener.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;

import com.velvora.R;

class AllAnswerAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AllAnswerAudioPreparedListener preparedListener;

    AllAnswerAudioCompletionListener(AllAnswerAudioPreparedListener allAnswerAudioPreparedListener) {
        this.preparedListener = allAnswerAudioPreparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.preparedListener.fragment.cancelTimer();
        this.preparedListener.fragment.playIcon.setImageResource(R.drawable.play_icon);
    }
}
