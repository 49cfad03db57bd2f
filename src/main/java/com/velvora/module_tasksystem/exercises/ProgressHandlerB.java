/*
 * Updates AllExercisesFragment2's seek bar and time text from player on the handler's thread.
 * Message 0, posted by ProgressTimerTaskB, does one refresh. Message 1 refreshes and repeats
 * itself. Message 2 resets the player and calls loadAudio, then retries every 30 seconds while
 * playback is requested but not running. Every case does nothing when player is null.
 */
package com.velvora.module_tasksystem.exercises;

import android.os.Handler;
import android.os.Message;

class ProgressHandlerB extends Handler {
    final AllExercisesFragment2 fragment;

    ProgressHandlerB(AllExercisesFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int position;
        switch (msg.what) {
            case 0:
                if (this.fragment.player != null) {
                    position = this.fragment.player.getCurrentPosition();
                    int duration = this.fragment.player.getDuration();
                    // The max is set only while it is still 0 and the duration is positive. For
                    // example, 0 becomes 183000 for a 183-second file, and later ticks keep that
                    // max.
                    if (this.fragment.seekBar.getMax() == 0 && duration > 0) {
                        this.fragment.seekBar.setMax(duration);
                    }
                    this.fragment.seekBar.setProgress(position);
                    this.fragment.updateTimeText(position);
                    return;
                }
                return;
            case 1:
                if (this.fragment.player != null) {
                    // Unlike message 0, this case overwrites the max on every pass.
                    this.fragment.seekBar.setMax(this.fragment.player.getDuration());
                    this.fragment.seekBar.setProgress(this.fragment.player.getCurrentPosition());
                    this.fragment.updateTimeText(this.fragment.player.getCurrentPosition());
                    // Re-posts every 1000 ms. The loop ends only when player is null at
                    // delivery.
                    this.fragment.handler.sendEmptyMessageDelayed(1, 1000L);
                    return;
                }
                return;
            case 2:
                // playback was requested but has not started: prepare again and retry later
                if (this.fragment.player != null && !this.fragment.player.isPlaying() && this.fragment.playing) {
                    this.fragment.player.reset();
                    this.fragment.loadAudio();
                    // Retries every 30000 ms until playback starts, playing is cleared or player
                    // is null.
                    this.fragment.handler.sendEmptyMessageDelayed(2, 30000L);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
