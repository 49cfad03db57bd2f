/*
 * Handles the HTTP reply that supplies the audio address: the data field of the JSON body becomes
 * the URL, which goes to the fragment's media player for asynchronous preparation; every failure
 * path ends in a network-error toast.
 */
package com.velvora.module_tasksystem.exercises;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.modle.ImageBean;
import com.lidroid.xutils.exception.HttpException;

class AudioUrlCallback implements ApiListener {
    final AllExercisesFragment fragment;

    AudioUrlCallback(AllExercisesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String response) {
        // JSON parse errors, a missing data field, and exceptions from setDataSource or
        // prepareAsync all land in the catch. That catch shows the same toast as a transport
        // failure in onFailure.
        try {
            String audioUrl = JSON.parseObject(response, ImageBean.class).getData();
            DebugLog.logDebugWithTag("summer", audioUrl);
            fragment.mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once; the player reports readiness later through its
            // OnPreparedListener.
            fragment.mediaPlayer.prepareAsync();
            fragment.setupPlayer();
        } catch (Exception e) {
            DebugLog.logException(e);
            ToastUtils.showToast(fragment.context, R.string.network_error);
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ToastUtils.showToast(fragment.context, R.string.network_error);
    }
}
