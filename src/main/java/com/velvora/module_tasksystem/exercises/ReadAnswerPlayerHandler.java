/*
 * Three what codes share this handler. Code 0 is a one-off refresh posted by
 * ReadAnswerProgressTask from its timer. Code 1 refreshes the progress and posts itself again
 * every second. Code 2 re-prepares the audio every 30 seconds while playback is expected but
 * stopped.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handler drives the player progress bar and retries preparing the audio; holds a
 * reference to the outer activity for direct field access.
 */
@SuppressLint("HandlerLeak")
class ReadAnswerPlayerHandler extends Handler {

    final ReadAnswerAnlysisActivity activity;

    ReadAnswerPlayerHandler(ReadAnswerAnlysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                if (activity.mediaPlayer != null) {
                    int cursor = activity.mediaPlayer.getCurrentPosition();
                    int span = activity.mediaPlayer.getDuration();
                    // Max is set only while it is still 0 and the duration is known. A 95000 ms
                    // track sets max to 95000, and later ticks only move the progress.
                    if (activity.seekBar.getMax() == 0 && span > 0) {
                        activity.seekBar.setMax(span);
                    }
                    activity.seekBar.setProgress(cursor);
                    activity.updatePlayTime(cursor);
                }
                break;
            }
            case 1: {
                if (activity.mediaPlayer != null) {
                    // Unlike code 0, this resets max from the duration on every tick.
                    activity.seekBar.setMax(activity.mediaPlayer.getDuration());
                    activity.seekBar.setProgress(activity.mediaPlayer
                            .getCurrentPosition());
                    activity.updatePlayTime(activity.mediaPlayer
                            .getCurrentPosition());
                    // The repost happens only while mediaPlayer is non-null, so a null player ends
                    // this loop.
                    activity.progressHandler.sendEmptyMessageDelayed(1,
                            1000);
                }
                break;
            }
            case 2: {
                if (activity.mediaPlayer != null) {
                    // playing is true but the player is not playing, so the player is reset,
                    // prepareAudio is called and the check repeats in 30000 ms. If either
                    // condition fails, no retry is scheduled.
                    if (!activity.mediaPlayer.isPlaying() && activity.playing) {
                        activity.mediaPlayer.reset();
                        activity.prepareAudio();
                        activity.progressHandler.sendEmptyMessageDelayed(2,
                                30 * 1000);
                    }
                }
                break;
            }
        }
    }
}
