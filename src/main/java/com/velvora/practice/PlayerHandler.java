/*
 * Handles playback messages for PracticeFragment: 0 comes from the timer task, 1 is a
 * self-repeating one-second refresh started after preparation, and 2 retries preparation when the
 * player is flagged as playing but is not. Other message codes are ignored.
 */
package com.velvora.practice;

import android.os.Handler;
import android.os.Message;

/**
 * 播放进度更新handler。
 */
class PlayerHandler extends Handler {

    final PracticeFragment fragment;

    PlayerHandler(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //与progressTask配合进行更新
                if (fragment.mediaPlayer != null) {
                    int currentPos = fragment.mediaPlayer.getCurrentPosition();
                    int totalDur = fragment.mediaPlayer.getDuration();
                    // The maximum is set only once, while it is still 0 and the duration is known.
                    if (fragment.audioSeekBar.getMax() == 0 && totalDur > 0) {
                        fragment.audioSeekBar.setMax(totalDur);
                    }
                    fragment.audioSeekBar.setProgress(currentPos);
                    fragment.updateTimeText(currentPos);
                }
                break;
            case 1:
                //音频准备就绪后每秒更新进度
                if (fragment.mediaPlayer != null) {
                    fragment.audioSeekBar.setMax(fragment.mediaPlayer.getDuration());
                    fragment.audioSeekBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
                    fragment.updateTimeText(fragment.mediaPlayer.getCurrentPosition());
                    // Reschedules itself every 1000 ms for as long as mediaPlayer is non-null.
                    fragment.playbackHandler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 2:
                //区分处于播放状态但是没有播放的音频
                if (fragment.mediaPlayer != null) {
                    // Example: playing is true but isPlaying is false, so the player is reset,
                    // prepared again and checked once more after 30000 ms; once audio plays or
                    // playing is cleared, the checks stop.
                    if (!fragment.mediaPlayer.isPlaying() && fragment.playing) {
                        fragment.mediaPlayer.reset();
                        fragment.prepareAudio();
                        fragment.playbackHandler.sendEmptyMessageDelayed(2, 30000);
                    }
                }
                break;
        }
    }
}
