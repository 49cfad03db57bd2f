/*
 * Callback contract that ApiClient's adapters forward to: start, progress with an upload flag,
 * failure, and the response body as text.
 */
package com.velvora.baselib.core.callback;

import com.lidroid.xutils.exception.HttpException;

public interface ApiListener {
    public void onStart();

    public void onLoading(long total, long current, boolean isUploading);

    public void onFailure(HttpException e, String msg);

    public void onSuccess(String result);

}
