/*
 * Handles progress messages for the listening player. Each message reads the current position and
 * duration and pushes them, rounded to whole seconds expressed in milliseconds, into the seek bar,
 * the lyric view and both time labels. Nothing happens while mediaPlayer is null.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static java.lang.Math.round;

import android.os.Handler;
import android.os.Message;

import com.velvora.utils.AnswerUtils;

class FanTingProgressHandler extends Handler {
    final FanTingPracticeMainFragment fragment;

    FanTingProgressHandler(final FanTingPracticeMainFragment fptm) {
        super();
        fragment = fptm;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.mediaPlayer != null) {
            float progress = fragment.mediaPlayer.getCurrentPosition();
            float duration = fragment.mediaPlayer.getDuration();
            // progress is kept in whole seconds expressed as milliseconds, so the max is too
            if (fragment.seekBar.getMax() == 0 && duration > 0) {
                // The max is set only while it is still 0; for example a duration of 65432 ms
                // gives round(65.432) = 65 and a max of 65000.
                fragment.seekBar.setMax(round(duration / 1000) * 1000);
            }
            // A position of 1499 ms gives round(1.499) = 1, so the bar shows 1000.
            fragment.seekBar.setProgress(round(progress / 1000) * 1000);

            fragment.lrcView.seekToTime(round(progress / 1000) * 1000);

            fragment.currentTimeView.setText(AnswerUtils.formatTime(round(progress / 1000) * 1000));
            fragment.totalTimeView.setText(AnswerUtils.formatTime(round(duration / 1000) * 1000));
        }
    }
}
