/*
 * Lets the user drag the listening seek bar. Touching the bar pauses the player and timer if
 * shouldPlay is set, dragging seeks the player and lyric view while seeking is true, and releasing
 * resumes both when shouldPlay holds and then clears seeking. The start of a touch is also logged
 * as a behaviour event.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.widget.SeekBar;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.utils.AnswerUtils;

class FanTingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FanTingPracticeMainFragment fragment;

    FanTingSeekBarListener(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.shouldPlay) {
            fragment.mediaPlayer.start();
            fragment.startTimer();
        }
        // Clearing seeking keeps the progress handler's own setProgress calls from feeding back
        // into seekTo.
        fragment.seeking = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 被点击时Log
        BehaviorTracker.logEvent(fragment.getActivity(), "task_fanting_progressBar");
        if (fragment.shouldPlay) {
            fragment.mediaPlayer.pause();
            fragment.stopTimer();
        }
        // seeking mirrors playing, and progress changes seek only while it is true.
        if (fragment.playing) {
            fragment.seeking = true;
        } else {
            fragment.seeking = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.seeking) {
            // Note: 此处的progress被默认乘以1000了。所以不用再乘以1000
            fragment.mediaPlayer.seekTo(progress);
            // The lyric view follows the player's reported position after the seek, not progress
            // itself.
            fragment.lrcView.seekToTime(fragment.mediaPlayer.getCurrentPosition());
            fragment.currentTimeView.setText(AnswerUtils.formatTime(progress));
            fragment.totalTimeView.setText(AnswerUtils.formatTime(fragment.mediaPlayer.getDuration()));
        }
    }
}
