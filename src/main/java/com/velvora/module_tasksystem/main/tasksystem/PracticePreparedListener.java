/*
 * Finishes setup once the practice fragment's media player is prepared: it marks the fragment as
 * playing, shows the pause image on the play button, sends handler message 0 and then calls
 * togglePlayback.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;

import com.velvora.R;

class PracticePreparedListener implements MediaPlayer.OnPreparedListener {
    final FanTingPracticeMainFragment fragment;

    PracticePreparedListener(FanTingPracticeMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        fragment.playing = true;
        fragment.playButton.clearAnimation();
        fragment.playButton.setImageResource(R.drawable.listening_pause);
        // getDuration is in milliseconds, so seek bar progress maps directly to a playback
        // position.
        int maxLength = fragment.mediaPlayer.getDuration();
        fragment.seekBar.setMax(maxLength);
        fragment.handler.sendEmptyMessage(0);
        fragment.togglePlayback();
        fragment.mediaPlayer.setOnCompletionListener(fragment.completionListener);
    }
}
