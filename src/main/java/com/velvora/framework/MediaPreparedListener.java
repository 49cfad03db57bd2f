/*
 * When the fragment's media player is ready, marks it as prepared and calls toggleAudio.
 */
package com.velvora.framework;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final CourseExerciseFragment fragment;

    MediaPreparedListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set before toggleAudio runs, so the toggle sees the player as ready.
        fragment.prepared = true;
        fragment.toggleAudio();
    }
}
