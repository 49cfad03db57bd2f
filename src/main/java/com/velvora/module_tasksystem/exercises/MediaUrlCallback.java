package com.velvora.module_tasksystem.exercises;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.modle.ImageBean;
import com.lidroid.xutils.exception.HttpException;

/**
 * Receives an audio URL for AllExercisesFragment2 and hands it to its player.
 */
class MediaUrlCallback implements ApiListener {
    final AllExercisesFragment2 fragment;

    MediaUrlCallback(AllExercisesFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // A reply that doesn't parse, and failures from setDataSource, prepareAsync or
        // setupAudioListeners, show the network-error toast.
        try {
            String audioUrl = JSON.parseObject(response, ImageBean.class).getData();
            DebugLog.logDebugWithTag("summer", audioUrl);
            this.fragment.player.setDataSource(audioUrl);
            // prepareAsync returns before preparation ends, so setupAudioListeners runs while the player
            // may still be preparing.
            this.fragment.player.prepareAsync();
            this.fragment.setupAudioListeners();
        } catch (Exception e) {
            DebugLog.logException(e);
            ToastUtils.showToast(this.fragment.context, R.string.network_error);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showToast(this.fragment.context, R.string.network_error);
    }
}
