/*
 * Keeps one player for the process and passes each call to SpeechTTSUtil.getInstance with the
 * stored context. speak, playSpeech and play do the same thing, stop pauses the synthesizer and
 * release closes it.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * Speaks words and example sentences through the shared SpeechTTSUtil synthesizer.
 */
public class SpeechPlayer {

    private static SpeechPlayer instance;

    private final Context context;

    private SpeechPlayer(Context context) {
        // The application context lives as long as the process, so the static instance doesn't
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SpeechPlayer getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new SpeechPlayer(context);
        }
        return instance;
    }

    public void init() {
        SpeechTTSUtil.getInstance(context).init();
    }

    public void speak(String text, AnimationDrawable animation, boolean isExample) {
        SpeechTTSUtil.getInstance(context).speak(text, animation, isExample);
    }

    public void playSpeech(String text, AnimationDrawable animation, boolean isExample) {
        speak(text, animation, isExample);
    }

    public void play(String text, AnimationDrawable animation, boolean isExample) {
        speak(text, animation, isExample);
    }

    public void stop() {
        SpeechTTSUtil.getInstance(context).pause();
    }

    public void release() {
        SpeechTTSUtil.getInstance(context).close();
    }
}
