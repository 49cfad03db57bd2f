/*
 * Reacts to the player finishing preparation: marks the fragment prepared, swaps the loading bar
 * for the play icon, starts playback through togglePlay if it was requested, starts the one-second
 * refresh with message 1 and attaches the completion listener.
 */
package com.velvora.practice;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 音频准备完成的回调，隐藏加载进度条，显示播放按钮。
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final PracticeFragment fragment;

    PlayerPreparedListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //处理更新状态变化
        fragment.prepared = true;
        fragment.playIcon.setVisibility(View.VISIBLE);
        fragment.loadingBar.setVisibility(View.GONE);
        //处于播放状态时切换播放按钮
        if (fragment.playing) {
            fragment.togglePlay();
        }
        fragment.playbackHandler.sendEmptyMessage(1);
        fragment.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
    }
}
