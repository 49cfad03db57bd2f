/*
 * Each incoming message refreshes the playback display of a JingTingContentFragment, and the
 * message content is ignored. It reads position and duration from the MediaPlayer and writes them
 * to the seek bar and the time label. JingTingProgressTimerTask posts these messages.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.DebugLog;
import com.velvora.utils.AnswerUtils;

class JingTingProgressHandler extends Handler{
    final JingTingContentFragment fragment;

    JingTingProgressHandler(JingTingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.mediaPlayer != null) {
            int pos = fragment.mediaPlayer.getCurrentPosition();
            int duration = fragment.mediaPlayer.getDuration();
            // A maximum of 0 means none was set yet, so it is filled in once the player reports a
            // positive duration.
            if (fragment.seekBar.getMax() == 0 && duration > 0) {
                fragment.seekBar.setMax(duration);
            }
            DebugLog.logDebug("seekbar---progress:" + pos + ",max:" + fragment.seekBar.getMax() + ",duration:" + duration);
            // The position is rounded to whole seconds, so the bar moves in 1000 ms steps: 2499 ms
            // gives 2 and progress 2000, while 2500 ms gives 3 and progress 3000.
            fragment.currentPosition = Math.round((float) pos / 1000f);
            fragment.seekBar.setProgress(fragment.currentPosition *1000);

            fragment.timeText.setText(AnswerUtils.formatTime(fragment.currentPosition*1000) + "/" + AnswerUtils.formatTime(duration));
            // At the last whole second the position wraps to 0, for example once it reaches 185
            // for a 185400 ms track.
            if (fragment.currentPosition == Math.round(duration/1000)) {
                fragment.currentPosition = 0;
            }
        }
    }
}
