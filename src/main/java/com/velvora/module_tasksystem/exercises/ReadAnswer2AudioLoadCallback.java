/*
 * Handles the response to an audio-address request for ReadAnswerAnlysisActivity2. The JSON is
 * parsed into an ImageBean, and its data string becomes the media player's source. The player is
 * prepared asynchronously, and setupPlayerListeners is then called on the activity. Any failure
 * along the way, and any request failure, shows the network-error toast with the activity as
 * context.
 */
package com.velvora.module_tasksystem.exercises;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.module_tasksystem.modle.ImageBean;
import com.lidroid.xutils.exception.HttpException;

class ReadAnswer2AudioLoadCallback implements ApiListener {

    final ReadAnswerAnlysisActivity2 activity;

    ReadAnswer2AudioLoadCallback(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String result) {
        try {
            ImageBean file = JSON.parseObject(result,
                    ImageBean.class);
            String path = file.getData();
            DebugLog.logDebugWithTag("summer", path);
            activity.mediaPlayer.setDataSource(path);
            // This runs as soon as prepareAsync has returned, not after preparation completes.
            activity.mediaPlayer.prepareAsync();
            activity.setupPlayerListeners();
        } catch (Exception e) {
            DebugLog.logException(e);
            ToastUtils.showToastRes(activity, R.string.network_error);
        }
    }

    /**
     * Failure shows the network-error toast.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showToastRes(activity, R.string.network_error);
    }
}
