/*
 * Handles the API reply that carries the audio address. It parses the JSON into an ImageBean, uses
 * its data field as the URL, points the fragment's media player at it and starts asynchronous
 * preparation. Any exception on that path is logged and shown as a network-error toast, and so is
 * any request failure.
 */
package com.velvora.module_tasksystem.exercises;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.modle.ImageBean;
import com.lidroid.xutils.exception.HttpException;

class AllAnswer2AudioUrlCallback implements ApiListener {
    final AllAnswerFragment2 fragment;

    AllAnswer2AudioUrlCallback(AllAnswerFragment2 allAnswerFragment2) {
        this.fragment = allAnswerFragment2;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        try {
            // The parsed bean's getData value goes straight into setDataSource, with no check on
            // its content.
            String url = JSON.parseObject(result, ImageBean.class).getData();
            DebugLog.logDebugWithTag("alex", url);
            // If parsing, setDataSource or prepareAsync throws, setAudioListeners is skipped and a
            // network error toast is shown. Listeners are attached only after prepareAsync has been
            // started.
            this.fragment.mediaPlayer.setDataSource(url);
            this.fragment.mediaPlayer.prepareAsync();
            this.fragment.setAudioListeners();
        } catch (Exception e) {
            DebugLog.logException(e);
            ToastUtils.showToastRes(this.fragment.context, R.string.network_error);
        }
    }

    /**
     * A failed request shows the same toast as a failed parse, so the user sees one message for
     * both cases.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logException(error);
        ToastUtils.showToastRes(this.fragment.context, R.string.network_error);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
