// Stand-in for Tencent IM's TIMValueCallBack (com.tencent), a chat service that can't be had:
// The answer to a call that gives a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
