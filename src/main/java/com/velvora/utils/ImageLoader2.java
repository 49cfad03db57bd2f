package com.velvora.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * Speaks a word or sentence through SpeechTTSUtil, animating the speaker icon meanwhile.
 */
public class ImageLoader2 {

    private static ImageLoader2 instance;

    private final Context context;

    private boolean ready;

    private ImageLoader2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    public static ImageLoader2 with(Context context) {
        return getInstance(context);
    }

    /** Creates the synthesizer. */
    public void init() {
        SpeechTTSUtil.getInstance(context).init();
        ready = true;
    }

    public void prepare() {
        init();
    }

    public void play(String text, AnimationDrawable animation) {
        if (!ready) {
            init();
        }
        SpeechTTSUtil.getInstance(context).speak(text, animation);
    }

    /** sentence tells a sentence from a single word; both are spoken alike. */
    public void play(String text, AnimationDrawable animation, boolean sentence) {
        play(text, animation);
    }

    public void load(String text, AnimationDrawable animation, boolean sentence) {
        play(text, animation);
    }

    /** Stops speaking; this also frees the synthesizer, so the next play creates it again. */
    public void stop() {
        SpeechTTSUtil.getInstance(context).pause();
        ready = false;
    }

    public void release() {
        SpeechTTSUtil.getInstance(context).close();
        ready = false;
    }
}
