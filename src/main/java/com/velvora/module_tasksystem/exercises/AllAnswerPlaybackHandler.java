/*
 * Syncs the fragment's seek bar and time text with its media player, keyed on the message code.
 * Code 0 refreshes once, and code 1 refreshes and reposts itself every 1000 ms. Code 2 resets the
 * player and calls prepareAudio when isPlaying is set but nothing is playing, then rechecks after
 * 30000 ms.
 */
package com.velvora.module_tasksystem.exercises;

import android.os.Handler;
import android.os.Message;

class AllAnswerPlaybackHandler extends Handler {
    final AllAnswerFragment fragment;

    AllAnswerPlaybackHandler(AllAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int currentPosition;
        switch (msg.what) {
            case 0:
                if (this.fragment.mediaPlayer != null) {
                    currentPosition = this.fragment.mediaPlayer.getCurrentPosition();
                    int duration = this.fragment.mediaPlayer.getDuration();
                    // The max comes from the duration only while the bar's max is 0 and the
                    // duration is positive; for example, a duration of 0 leaves the max at 0 for
                    // the next tick to retry.
                    if (this.fragment.seekBar.getMax() == 0 && duration > 0) {
                        this.fragment.seekBar.setMax(duration);
                    }
                    this.fragment.seekBar.setProgress(currentPosition);
                    this.fragment.updateTime(currentPosition);
                    return;
                }
                return;
            case 1:
                if (this.fragment.mediaPlayer != null) {
                    this.fragment.seekBar.setMax(this.fragment.mediaPlayer.getDuration());
                    this.fragment.seekBar.setProgress(this.fragment.mediaPlayer.getCurrentPosition());
                    this.fragment.updateTime(this.fragment.mediaPlayer.getCurrentPosition());
                    // The cycle continues for as long as mediaPlayer stays non-null.
                    this.fragment.handler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                return;
            case 2:
                // The retry is reposted only on this branch, so the loop stops once the player
                // plays or isPlaying is cleared.
                if (this.fragment.mediaPlayer != null && !this.fragment.mediaPlayer.isPlaying() && this.fragment.isPlaying) {
                    this.fragment.mediaPlayer.reset();
                    this.fragment.prepareAudio();
                    this.fragment.handler.sendEmptyMessageDelayed(2, 30000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
