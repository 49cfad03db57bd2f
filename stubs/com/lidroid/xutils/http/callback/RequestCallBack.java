// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils): the callbacks of one request,
// each called on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** Bytes sent (isUploading) or received so far; total is -1 when the length isn't known. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
