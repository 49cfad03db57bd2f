// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils): what a successful request gives
// RequestCallBack.onSuccess (the body as a String, or the downloaded File).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
