// Stand-in for Tencent IM's TIMUserStatusListener (com.tencent), a chat service that can't be had:
// Hears that the user was signed out (never, here).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
