/*
 * Updates AllExercisesFragment's seek bar and time text from mediaPlayer on the handler's thread.
 * Message 0, posted by ProgressTimerTask, does one refresh. Message 1 refreshes and re-posts
 * itself every second. Message 2 resets and re-prepares the audio, then retries every 30 seconds
 * while playback is requested but not running. Every case does nothing when mediaPlayer is null.
 */
package com.velvora.module_tasksystem.exercises;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final AllExercisesFragment fragment;

    ProgressHandler(AllExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int position;
        switch (msg.what) {
            case 0:
                if (this.fragment.mediaPlayer != null) {
                    position = this.fragment.mediaPlayer.getCurrentPosition();
                    int duration = this.fragment.mediaPlayer.getDuration();
                    // The max is set only while it is still 0 and the duration is positive. For
                    // example, 0 becomes 183000 for a 183-second file, and later ticks keep that
                    // max.
                    if (this.fragment.progressSeekBar.getMax() == 0 && duration > 0) {
                        this.fragment.progressSeekBar.setMax(duration);
                    }
                    this.fragment.progressSeekBar.setProgress(position);
                    this.fragment.updateTimeText(position);
                    return;
                }
                return;
            case 1:
                if (this.fragment.mediaPlayer != null) {
                    this.fragment.progressSeekBar.setMax(this.fragment.mediaPlayer.getDuration());
                    this.fragment.progressSeekBar.setProgress(this.fragment.mediaPlayer.getCurrentPosition());
                    this.fragment.updateTimeText(this.fragment.mediaPlayer.getCurrentPosition());
                    // This one-second loop stops only when mediaPlayer is null at delivery.
                    this.fragment.handler.sendEmptyMessageDelayed(1, 1000L);
                    return;
                }
                return;
            case 2:
                // playback was requested but has not started: prepare again and retry later
                if (this.fragment.mediaPlayer != null && !this.fragment.mediaPlayer.isPlaying() && this.fragment.playing) {
                    this.fragment.mediaPlayer.reset();
                    this.fragment.prepareAudio();
                    // Retries every 30000 ms until playback starts, playing is cleared or
                    // mediaPlayer is null.
                    this.fragment.handler.sendEmptyMessageDelayed(2, 30000L);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
