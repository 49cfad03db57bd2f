/*
 * Keeps the fragment's seek bar and time display in step with its media player, keyed on the
 * message code. Code 0 does a single refresh, and code 1 refreshes and reposts itself every 1000
 * ms. Code 2 resets and re-prepares the player when isPlaying is set but the player is not
 * playing, and in that case posts itself again after 30000 ms.
 */
package com.velvora.module_tasksystem.exercises;

import android.os.Handler;
import android.os.Message;

class AllAnswer2PlaybackHandler extends Handler {
    final AllAnswerFragment2 fragment;

    AllAnswer2PlaybackHandler(AllAnswerFragment2 allAnswerFragment2) {
        this.fragment = allAnswerFragment2;
    }

    @Override
    public void handleMessage(Message msg) {
        int currentPosition;
        switch (msg.what) {
            case 0:
                if (this.fragment.mediaPlayer != null) {
                    currentPosition = this.fragment.mediaPlayer.getCurrentPosition();
                    int duration = this.fragment.mediaPlayer.getDuration();
                    // The max is taken from the duration only while it is still 0 and the duration
                    // is positive, so a player that reports no length yet leaves it unset.
                    if (this.fragment.progressSeekBar.getMax() == 0 && duration > 0) {
                        this.fragment.progressSeekBar.setMax(duration);
                    }
                    this.fragment.progressSeekBar.setProgress(currentPosition);
                    this.fragment.updatePlayTime(currentPosition);
                    return;
                }
                return;
            case 1:
                if (this.fragment.mediaPlayer != null) {
                    this.fragment.progressSeekBar.setMax(this.fragment.mediaPlayer.getDuration());
                    this.fragment.progressSeekBar.setProgress(this.fragment.mediaPlayer.getCurrentPosition());
                    this.fragment.updatePlayTime(this.fragment.mediaPlayer.getCurrentPosition());
                    // This repost repeats for as long as mediaPlayer is non-null; nothing in this
                    // handler removes message 1.
                    this.fragment.handler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                return;
            case 2:
                // If the player is playing, or isPlaying is false, no retry is posted and the code
                // 2 cycle ends.
                if (this.fragment.mediaPlayer != null && !this.fragment.mediaPlayer.isPlaying() && this.fragment.isPlaying) {
                    this.fragment.mediaPlayer.reset();
                    this.fragment.initAudio();
                    this.fragment.handler.sendEmptyMessageDelayed(2, 30000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
