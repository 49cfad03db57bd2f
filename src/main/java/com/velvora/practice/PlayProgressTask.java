/*
 * Timer task that posts message 0 to the fragment's playback handler, so seek bar updates run on
 * the handler's thread rather than the timer's.
 */
package com.velvora.practice;

import java.util.TimerTask;

/**
 * 定时任务，进行音频进度条的更新。
 */
class PlayProgressTask extends TimerTask {

    final PracticeFragment fragment;

    PlayProgressTask(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playbackHandler.sendEmptyMessage(0);
    }
}
