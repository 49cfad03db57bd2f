// Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud), a text-to-speech engine that
// can't be had: a device stand-in that plays no audio. It reports the engine ready, and for each
// text the start, the progress and the end of speaking it (about 60 ms a character) to the
// listener on the main looper; stopping drops what is left.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static final long MS_PER_CHAR = 60;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final Object speaking = new Object();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** A null value clears the parameter (null name and value: all of them). */
    public boolean setParameter(String name, String value) {
        if (value == null) {
            if (SpeechConstant.PARAMS.equals(name)) {
                parameters.clear();
            } else {
                parameters.remove(name);
            }
        } else {
            parameters.put(name, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int length = text == null ? 0 : text.length();
        final long duration = Math.max(200, length * MS_PER_CHAR);
        speak(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
            }
        }, 0);
        speak(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakProgress(50, 0, length / 2);
            }
        }, duration / 2);
        speak(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        }, duration);
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        main.removeCallbacksAndMessages(speaking);
    }

    private void speak(Runnable step, long delayMs) {
        main.postAtTime(step, speaking, SystemClock.uptimeMillis() + delayMs);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
