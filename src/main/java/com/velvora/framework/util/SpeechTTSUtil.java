/*
 * Reads text aloud through the iFlytek cloud synthesizer, held in one lazily created shared
 * instance, and can drive a frame animation while it speaks. Each speak overload records nothing
 * or a tracking event, applies settings through setParam, then calls startSpeaking with this
 * object as the listener. setParam recreates the synthesizer when pause has destroyed it, so pause
 * can be followed by speak without calling init again. The end of playback, reported to
 * onCompleted, and pause both reset the stored animation to the same frame and stop it.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.framework.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播报帮助类
 *
 */
public class SpeechTTSUtil implements SynthesizerListener{

    /**
     * Kept for the lifetime of the shared instance; getInstance ignores the argument once an
     * instance exists, so the first caller's context stays in use.
     */
    private Context mContext;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    //发音人
    public static String voicerCloud = "catherine";
    /**
     * Read again on every setParam call, so a changed speed or volume value takes effect on the
     * next speak without recreating the synthesizer.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * close() sets this to null, after which getInstance builds a new instance with the context it
     * is given.
     */
    private static SpeechTTSUtil speechTTSUtil;

    /**
     * Set only by the two speak overloads that take an animation; speak(String) leaves the
     * previous value, so a later completion or pause stops that earlier animation.
     */
    private AnimationDrawable animation;

    private SpeechTTSUtil(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * No synchronization: the null check and the assignment are not atomic.
     */
    public static SpeechTTSUtil getInstance(Context context){
        if(speechTTSUtil == null){
            speechTTSUtil = new SpeechTTSUtil(context);
        }
        return speechTTSUtil;
    }


    /**
     * createSynthesizer reports its result later through mTtsInitListener; this method is also
     * called again from setParam after pause has cleared mTts.
     */
    public void init() {
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        mSharedPreferences = mContext.getSharedPreferences("com.iflytek.setting",
                Context.MODE_PRIVATE);
    }

    /**
     * 播放音频
     * @param text 要播放的文字
     * @param frameAnim 动画
     */
    public void speak(String text, AnimationDrawable frameAnim,boolean isExample){
        // When offline only a tip is shown and the method goes on to startSpeaking, so an
        // error-code tip can follow it.
        if(!NetworkUtil.isNetworkAvailable(mContext)){
            Tips.tipShort(mContext,R.string.not_network_speak);
        }
        // The flag chooses only which tracking event name is recorded; playback is the same for
        // both.
        if(isExample){
            EzjBehaviorAgent.onEvent(mContext,"word_pronounceSentence");
        }else{
            EzjBehaviorAgent.onEvent(mContext,"word_pronounceWord");
        }
        animation = frameAnim;
        setParam();
        int code = mTts.startSpeaking(text, this);
        if (code != ErrorCode.SUCCESS) {
            Tips.tipShort(mContext,"语音合成失败,错误码: "
                    + code);
        }

    }

    /**
     * 播放音频
     * @param text 要播放的文字
     * @param frameAnim 动画
     */
    public void speak(String text, AnimationDrawable frameAnim){
        if(!NetworkUtil.isNetworkAvailable(mContext)){
            Tips.tipShort(mContext,R.string.not_network_speak);
        }
        animation = frameAnim;
        setParam();
        int code = mTts.startSpeaking(text, this);
        if (code != ErrorCode.SUCCESS) {
            Tips.tipShort(mContext,"语音合成失败,错误码: "
                    + code);
        }

    }

    public void speak(String text){
        if(!NetworkUtil.isNetworkAvailable(mContext)){
            Tips.tipShort(mContext,R.string.not_network_speak);
        }
        setParam();
        int code = mTts.startSpeaking(text, this);
        if (code != ErrorCode.SUCCESS) {
            Tips.tipShort(mContext,"语音合成失败,错误码: "
                    + code);
        }

    }

    /**
     * Only the static reference is cleared; the synthesizer is not stopped or destroyed here.
     */
    public void close(){
        if(speechTTSUtil != null){
            speechTTSUtil = null;
        }
    }

    /**
     * Destroys the synthesizer and sets it to null, so the next speak rebuilds it through setParam
     * and init.
     */
    public void pause(){
        if(mTts != null){
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
        if(animation != null){
            // The same frame index that onCompleted selects.
            animation.selectDrawable(2);
            animation.stop();
        }

    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtils.d("InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Tips.tipShort(mContext,"初始化失败,错误码："+code);
            }

        }
    };

    /**
     * 参数设置
     */
    private void setParam(){
        // mTts is null after pause. The parameters are cleared first so that only the values set
        // below apply; speed, pitch, volume and stream type come from preferences, defaulting to
        // 35, 50, 50 and 3 when absent.
        if (mTts == null) {
            init();
        }
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        //设置合成
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        //设置发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME,voicerCloud);
        //设置语速
        mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences.getString("speed_preference", "35"));
        //设置音调
        mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences.getString("pitch_preference", "50"));
        //设置音量
        mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences.getString("volume_preference", "50"));
        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences.getString("stream_preference", "3"));
    }


    @Override
    public void onBufferProgress(int progress, int beginPos, int endPos,
                                 String info) {

    }

    /**
     * Called both on normal completion and on failure; the error is not inspected, so the
     * animation is reset in either case.
     */
    @Override
    public void onCompleted(SpeechError error) {
        if (animation != null) {
            animation.selectDrawable(2);
            animation.stop();
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakProgress(int progress, int beginPos, int endPos) {

    }

    @Override
    public void onSpeakResumed() {
    }
}
