/*
 * Keeps the activity's seek bar and play-time text in step with its media player, keyed on the
 * message code. Code 0 is a single refresh, and code 1 refreshes and reposts itself every 1000 ms.
 * Code 2 resets and re-prepares the player when playing is set but the player is not playing, and
 * then reposts itself after 30000 ms.
 */
package com.velvora.module_tasksystem.exercises;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
    final ReadAnswerAnlysisActivity2 activity;

    PlaybackHandler(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int currentPosition;
        switch (msg.what) {
            case 0:
                if (this.activity.mediaPlayer != null) {
                    currentPosition = this.activity.mediaPlayer.getCurrentPosition();
                    int duration = this.activity.mediaPlayer.getDuration();
                    // The seek bar's max is set from the duration only while it is still 0 and the
                    // duration is positive, so an early tick with no length yet leaves it for a
                    // later tick.
                    if (this.activity.seekBar.getMax() == 0 && duration > 0) {
                        this.activity.seekBar.setMax(duration);
                    }
                    this.activity.seekBar.setProgress(currentPosition);
                    this.activity.showPlayTime(currentPosition);
                    return;
                }
                return;
            case 1:
                if (this.activity.mediaPlayer != null) {
                    this.activity.seekBar.setMax(this.activity.mediaPlayer.getDuration());
                    this.activity.seekBar.setProgress(this.activity.mediaPlayer.getCurrentPosition());
                    this.activity.showPlayTime(this.activity.mediaPlayer.getCurrentPosition());
                    // This repost runs while mediaPlayer is non-null; nothing in this handler
                    // cancels message 1.
                    this.activity.handler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                return;
            case 2:
                // Playback was requested but is not running: prepare again and retry later
                if (this.activity.mediaPlayer != null && !this.activity.mediaPlayer.isPlaying() && this.activity.playing) {
                    this.activity.mediaPlayer.reset();
                    this.activity.prepareAudio();
                    this.activity.handler.sendEmptyMessageDelayed(2, 30000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
