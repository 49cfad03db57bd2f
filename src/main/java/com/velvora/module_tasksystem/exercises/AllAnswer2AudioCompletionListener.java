/*
 * Resets the playback UI when the audio finishes: it stops the fragment's timer and shows the play
 * image again. It reaches the fragment through the prepared listener that installs it once
 * preparation completes.
 */
package com.velvora.module_tasksystem.exercises;

import android.media.MediaPlayer;

import com.velvora.R;

class AllAnswer2AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AllAnswer2AudioPreparedListener preparedListener;

    AllAnswer2AudioCompletionListener(AllAnswer2AudioPreparedListener allAnswer2AudioPreparedListener) {
        this.preparedListener = allAnswer2AudioPreparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.preparedListener.fragment.stopTimer();
        this.preparedListener.fragment.playIcon.setImageResource(R.drawable.play_icon);
    }
}
