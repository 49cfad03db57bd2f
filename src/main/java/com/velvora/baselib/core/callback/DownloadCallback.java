/*
 * Adapts xUtils download events to a caller-supplied RequestCallBack, passing start, progress,
 * failure and the file response straight through.
 */
package com.velvora.baselib.core.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final ApiClient outer;
    final RequestCallBack callback;

    DownloadCallback(ApiClient outer, RequestCallBack callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        callback.onLoading(total, current, isUploading);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        callback.onFailure(e, msg);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The whole ResponseInfo is forwarded, so the caller finds the downloaded File in its
        // result field rather than receiving a string.
        callback.onSuccess(responseInfo);
    }
}
