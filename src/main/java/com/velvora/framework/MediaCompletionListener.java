/*
 * When the fragment's media player finishes, clears shouldPlay, stops the speaker animation and
 * leaves it on a fixed frame.
 */
package com.velvora.framework;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final CourseExerciseFragment fragment;

    MediaCompletionListener(CourseExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.shouldPlay = false;
        fragment.speakAnimation.stop();
        // Frame index 2 is the third frame, so the animation needs at least three frames.
        fragment.speakAnimation.selectDrawable(2);
    }
}
