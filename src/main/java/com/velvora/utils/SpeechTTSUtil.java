/*
 * Wraps one cloud speech synthesizer in a process-wide singleton that speaks text and resets an
 * optional AnimationDrawable when speech ends or is stopped. The constructor creates the
 * synthesizer and opens the preferences holding speed, pitch, volume and stream settings. setParam
 * applies them before each utterance. pause destroys the synthesizer, and setParam re-creates it,
 * so speak still works after pause. close also drops the singleton so that the next getInstance
 * builds a new one from the context passed then.
 */
package com.velvora.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import com.velvora.R;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.Tips;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechTTSUtil implements SynthesizerListener {

	private Context mContext;
	/**
	 * Holds the context from the first getInstance call until close clears it.
	 */
	private static SpeechTTSUtil speechTTSUtil;
	// 语音合成对象
	private SpeechSynthesizer mTts;

	// 默认发音人
	public static String voicerCloud = "vimary";

	private SharedPreferences mSharedPreferences;
	private AnimationDrawable animation; // 语音播放的动画

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			LogUtils.d("InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				// 初始化失败
				AppUtil.showToast(mContext, "初始化失败,错误码：" + code);
			}
		}
	};

	private SpeechTTSUtil(Context context) {
		mContext = context;
		init();
	}

	/**
	 * The null check is not synchronized, and later calls ignore their context argument.
	 */
	public static SpeechTTSUtil getInstance(Context context) {
		if (speechTTSUtil == null) {
			speechTTSUtil = new SpeechTTSUtil(context);
		}
		return speechTTSUtil;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// 初始化合成对象
		mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);

		// Speed, pitch, volume and stream settings are read from this file in setParam.
		mSharedPreferences = mContext.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
	}

	/**
	 * 在线语音合成
	 */
	public void speak(String text, AnimationDrawable animation) {
		// With no network only a tip is shown, and the synthesis attempt still goes ahead.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Tips.tipShort(mContext, R.string.not_network_speak);
		}
		// The animation is kept so that onCompleted and pause can reset it to frame 0 and stop it.
		this.animation = animation;
		// 设置参数
		setParam();
		int code = mTts.startSpeaking(text, this);
		if (code != ErrorCode.SUCCESS) {
			AppUtil.showToast(mContext, "语音合成失败,错误码: " + code);
		}
	}

	/**
	 * 在线语音合成
	 */
	public void speak(String text) {
		// This overload leaves any animation stored by an earlier call in place, so completion
		// still resets that one.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Tips.tipShort(mContext, R.string.not_network_speak);
		}
		// 设置参数
		setParam();
		int code = mTts.startSpeaking(text, this);
		if (code != ErrorCode.SUCCESS) {
			AppUtil.showToast(mContext, "语音合成失败,错误码: " + code);
		}
	}

	/**
	 * 关闭语音播放
	 */
	public void close() {
		// pause releases the synthesizer; clearing the static field makes the next getInstance
		// construct a fresh instance.
		pause();
		if (speechTTSUtil != null)
			speechTTSUtil = null;
	}

	/**
	 * 停止播放并释放合成对象
	 */
	public void pause() {
		if (mTts != null) {
			// 停止播放
			mTts.stopSpeaking();
			// 释放连接
			mTts.destroy();
			// Setting mTts to null tells setParam to call init again on the next speak.
			mTts = null;
		}
		if (animation != null) {
			animation.selectDrawable(0);
			animation.stop();
		}
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// init here re-creates the synthesizer destroyed by pause.
		if (mTts == null) {
			init();
		}
		// 清空参数
		mTts.setParameter("params", null);
		// 设置在线合成引擎
		mTts.setParameter("engine_type", "cloud");
		// 设置在线合成发音人
		mTts.setParameter("voice_name", voicerCloud);

		// 设置合成语速
		mTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "35"));
		// 设置合成音调
		mTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
		// 设置合成音量
		mTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
	}

	@Override
	public void onSpeakBegin() {

	}

	@Override
	public void onSpeakPaused() {

	}

	@Override
	public void onSpeakResumed() {

	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {

	}

	@Override
	public void onCompleted(SpeechError error) {
		// Frame 0 is selected before stopping so the icon rests on its first image, whether
		// synthesis ended normally or with an error.
		if (animation != null) {
			animation.selectDrawable(0);
			animation.stop();
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

	}
}
