package com.velvora.module_tasksystem.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.utils.ServerConfig;

import java.io.IOException;

/**
 * Images and audio of the task screens. Audio is prepared asynchronously: the caller's prepared
 * listener starts it, except with playAnimatedAudio, which starts it and animates the speaker icon.
 */
public class MediaLoader {

    private static MediaPlayer animatedPlayer;
    private static AnimationDrawable animation;

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Asks the server for the playable URL of a file; the reply's data holds it. */
    public static void fetchFile(Context context, String path, ApiListener listener) {
        ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost).get("/cet/file?path=" + path, null, listener);
    }

    /** Loads url into player; a source that can't be read is logged. */
    public static void playAudio(Context context, String url, MediaPlayer player) {
        try {
            load(url, player);
        } catch (IOException e) {
            DebugLog.logException(e);
        }
    }

    private static void load(String url, MediaPlayer player) throws IOException {
        player.reset();
        player.setDataSource(url);
        player.prepareAsync();
    }

    /**
     * Plays url and runs speakAnimation on icon until the end. text is what the audio says; the
     * callers speak it themselves when this throws (no or unreadable url).
     */
    public static void playAnimatedAudio(Context context, String url, MediaPlayer player, ImageView icon,
                                         AnimationDrawable speakAnimation, String text) {
        togglePlayback();
        animatedPlayer = player;
        animation = speakAnimation;
        player.setOnPreparedListener(new AnimatedStart(icon, speakAnimation));
        player.setOnCompletionListener(new AnimatedStop(speakAnimation));
        player.setOnErrorListener(new AnimatedStop(speakAnimation));
        try {
            load(url, player);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Pauses the audio that playAnimatedAudio started, if it still plays, and stops its animation. */
    public static void togglePlayback() {
        if (animatedPlayer != null) {
            try {
                if (animatedPlayer.isPlaying()) {
                    animatedPlayer.pause();
                }
            } catch (IllegalStateException released) {
                animatedPlayer = null;
            }
        }
        if (animation != null) {
            animation.stop();
        }
    }

    static final class AnimatedStart implements MediaPlayer.OnPreparedListener {
        final ImageView icon;
        final AnimationDrawable speakAnimation;

        AnimatedStart(ImageView icon, AnimationDrawable speakAnimation) {
            this.icon = icon;
            this.speakAnimation = speakAnimation;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (icon != null && speakAnimation != null) {
                icon.setImageDrawable(speakAnimation);
                speakAnimation.start();
            }
            mp.start();
        }
    }

    static final class AnimatedStop implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        final AnimationDrawable speakAnimation;

        AnimatedStop(AnimationDrawable speakAnimation) {
            this.speakAnimation = speakAnimation;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (speakAnimation != null) {
                speakAnimation.stop();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            onCompletion(mp);
            return true;
        }
    }
}
