// Stand-in for Tencent IM's TIMCallBack (com.tencent), a chat service that can't be had:
// The answer to a call (login, logout).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
