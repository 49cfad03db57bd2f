/*
 * Registers MessageHub as the IM message listener for the whole app. The shared instance and its
 * connected flag make repeated connect calls register it only once.
 */
package com.velvora.framework.event;

import com.tencent.TIMManager;

/**
 * Connects the IM's incoming messages to the MessageHub, once.
 */
public class ImSessionManager {

    private static ImSessionManager instance;

    private boolean connected;

    public static synchronized ImSessionManager getInstance() {
        if (instance == null) {
            instance = new ImSessionManager();
        }
        return instance;
    }

    public synchronized void connect() {
        // Checked and set under the instance lock, so two threads cannot both register.
        if (!connected) {
            TIMManager.getInstance().addMessageListener(MessageHub.getInstance());
            connected = true;
        }
    }
}
