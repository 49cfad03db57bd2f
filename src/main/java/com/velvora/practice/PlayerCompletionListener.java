/*
 * Resets the playing UI when audio ends: reaches the fragment through the prepared listener that
 * created it, stops the progress timer and restores the play icon.
 */
package com.velvora.practice;

import android.media.MediaPlayer;

import com.velvora.R;

/**
 * 播放完成回调，停止同步状态栏信息。
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayerPreparedListener owner;

    PlayerCompletionListener(PlayerPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //释放状态栏更新timer
        owner.fragment.stopProgressTimer();
        owner.fragment.playIcon.setImageResource(R.drawable.play_icon);
    }
}
