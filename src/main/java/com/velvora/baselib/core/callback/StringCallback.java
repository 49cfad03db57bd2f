/*
 * Adapter used by ApiClient.get that relays start, progress and failure to an ApiListener
 * unchanged.
 */
package com.velvora.baselib.core.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class StringCallback extends RequestCallBack<String> {
    final ApiClient outer;
    final com.velvora.baselib.core.callback.ApiListener listener;

    /**
     * The listener is required, because every event dereferences it without a check.
     */
    StringCallback(ApiClient outer, com.velvora.baselib.core.callback.ApiListener listener) {
        super();
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        listener.onLoading(total, current, isUploading);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        listener.onFailure(e, msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Unwraps ResponseInfo to its result string, so the listener sees only the response body.
        listener.onSuccess(responseInfo.result);
    }
}
