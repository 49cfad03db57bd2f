/*
 * Starts playback once a listening question's audio is prepared. It swaps the loading icon for a
 * pause icon, starts the player, shows the total time and sends message 0 to the progress handler.
 * It then seeks to the stored lyric row's time and attaches the completion listener.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static com.velvora.module_tasksystem.main.tasksystem.FanTingPracticeMainFragment.formatTime;

import android.media.MediaPlayer;

import com.velvora.R;
import com.velvora.module_tasksystem.view.LrcRow;

class FanTingPreparedListener implements MediaPlayer.OnPreparedListener {
    final FanTingPracticeMainFragment fragment;
    final LrcRow seekInfo;

    FanTingPreparedListener(final FanTingPracticeMainFragment fptm, final LrcRow seekInfo) {
        fragment = fptm;
        this.seekInfo = seekInfo;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.playButton.clearAnimation();
        fragment.playButton.setImageResource(R.drawable.listening_pause);
        fragment.mediaPlayer.start();
        fragment.totalTimeView.setText(formatTime(fragment.mediaPlayer.getDuration()));
        fragment.handler.sendEmptyMessage(0);
        // seekInfo must be non-null; its time is cast to int milliseconds.
        fragment.mediaPlayer.seekTo((int) seekInfo.time);
        fragment.mediaPlayer.setOnCompletionListener(fragment.completionListener);
    }
}
