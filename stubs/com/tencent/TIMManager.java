// Stand-in for Tencent IM's TIMManager (com.tencent), a chat service that can't be had: a plain
// stand-in keeping its state on this device. Login is answered as signed in under the given
// identifier; callbacks come on the main looper.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private volatile String loginUser;
    private TIMUserStatusListener userStatusListener;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void disableCrashReport() {
    }

    public void setLogPrintEnable(boolean enable) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        loginUser = user.getIdentifier();
        answer(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        loginUser = null;
        answer(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    String loginUser() {
        return loginUser;
    }

    void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
