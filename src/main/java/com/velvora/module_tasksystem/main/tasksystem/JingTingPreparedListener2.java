/*
 * Has the same body as JingTingPreparedListener: on prepare it sets playing, sizes the seek bar to
 * the duration, and calls the fragment's togglePlayback.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.media.MediaPlayer;

class JingTingPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final JingTingContentFragment fragment;

    JingTingPreparedListener2(JingTingContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        fragment.playing = true;
        int duration = fragment.mediaPlayer.getDuration();
        fragment.seekBar.setMax(duration);
        fragment.togglePlayback();
    }
}
