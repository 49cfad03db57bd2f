package com.velvora.module_tasksystem.main.tasksystem;

import android.widget.SeekBar;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.utils.AnswerUtils;

class JingTingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final JingTingContentFragment fragment;

    JingTingSeekBarListener(JingTingContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing seeking after the drag stops later progress updates from seeking.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resume only if playback was on before the drag.
        if (fragment.shouldPlay) {
            fragment.mediaPlayer.start();
            fragment.startTimer();
        }
        fragment.seeking = false;
    }

    /**
     * While the finger is down, playback and the timer pause and seeking is true, so each
     * progress change seeks.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        BehaviorTracker.logEvent(fragment.getActivity(), "task_jingting_progressBar");
        if (fragment.shouldPlay) {
            fragment.mediaPlayer.pause();
            fragment.stopTimer();
        }
        fragment.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 拖动进度条时，跳转到对应位置并显示时间
        if (fragment.seeking) {
            fragment.mediaPlayer.seekTo(progress);
            fragment.timeText.setText(AnswerUtils.formatTime(progress) + "/" + AnswerUtils.formatTime(seekBar.getMax()));
        }
    }
}
