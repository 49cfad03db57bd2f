/*
 * Reads text aloud through a cloud speech synthesizer, held as one shared instance made by
 * getInstance. speak logs an analytics event, applies voice settings from the
 * "com.iflytek.setting" preferences, then starts synthesis with this object as listener. Both
 * onCompleted and stop settle the caller's animation on frame 2 and stop it. stop destroys the
 * synthesizer, and the next speak re-creates it through applyVoiceParams.
 */
package com.velvora.easywordlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TtsSpeaker implements SynthesizerListener {

    private SpeechSynthesizer synthesizer;
    Context context;
    private InitListener initListener = new TtsInitListener(this);
    private SharedPreferences prefs;
    public static String voiceName = "catherine";
    private AnimationDrawable animation;
    private static TtsSpeaker instance;

    private TtsSpeaker(Context context) {
        this.context = context;
        init();
    }

    /**
     * Creates the instance on the first call only. Later calls return it and ignore their context
     * argument, so the first context passed is the one kept.
     */
    public static TtsSpeaker getInstance(Context context) {
        if (instance == null) {
            instance = new TtsSpeaker(context);
        }
        return instance;
    }

    public void init() {
        // 初始化合成对象
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        prefs = context.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
    }

    /**
     * 播放声音
     *
     * @param content     生成音频的内容
     * @param animation   声音动画
     * @param flag        true表示句子 pronounceSentence，false表示单词 pronounceWord
     */
    public void speak(String content, AnimationDrawable animation, boolean flag) {
        //没有网时提示
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Only warns here; synthesis is still attempted without a network.
            ToastUtils.showToast(context, R.string.not_network_speak);
        }

        if (flag) {
            BehaviorTracker.logEvent(context, "word_pronounceSentence");
        } else {
            BehaviorTracker.logEvent(context, "word_pronounceWord");
        }

        this.animation = animation;
        // 设置用户选择的参数信息
        applyVoiceParams();
        // 开始语音合成
        int code = synthesizer.startSpeaking(content, this);

        // Any non-zero return from startSpeaking is shown as its raw number in a toast.
        if (code != 0) {
            ToastUtils.showToast(context, "" + code);
        }
    }

    /**
     * Clears only the static reference and leaves the synthesizer running, so the next getInstance
     * builds a new object with a new synthesizer.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Stops, destroys and nulls the synthesizer, yet the object stays usable, because
     * applyVoiceParams calls init again on the next speak.
     */
    public void stop() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            // 退出时释放连接
            synthesizer.destroy();
            synthesizer = null;
        }
        if (animation != null) {
            // Shows the frame at index 2 before stopping, so the animation rests on that frame
            // rather than wherever playback left it.
            animation.selectDrawable(2);
            animation.stop();
        }
    }

    @Override
    public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

    }

    @Override
    public void onCompleted(SpeechError arg0) {
        if (animation != null) {
            animation.selectDrawable(2);
            animation.stop();
        }
    }

    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakProgress(int arg0, int arg1, int arg2) {

    }

    @Override
    public void onSpeakResumed() {

    }

    /**
     * Re-creates the synthesizer if stop destroyed it. Then sets the engine and voice, and the
     * speed, pitch, volume and stream values, each read from prefs as a string with a default when
     * unset.
     */
    private void applyVoiceParams() {
        if (synthesizer == null) {
            init();
        }

        synthesizer.setParameter("params", null);
        // 设置合成引擎
        synthesizer.setParameter("engine_type", "cloud");
        // 设置发音人
        synthesizer.setParameter("voice_name", voiceName);
        // 设置合成语速
        synthesizer.setParameter("speed", prefs.getString("speed_preference", "35"));
        // 设置合成音调
        synthesizer.setParameter("pitch", prefs.getString("pitch_preference", "50"));
        // 设置合成音量
        synthesizer.setParameter("volume", prefs.getString("volume_preference", "50"));
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", prefs.getString("stream_preference", "3"));
    }

}
