// Stand-in for Getui's push SDK entry (com.igexin.sdk.PushManager), a push service that can't be
// had: a plain stand-in. initialize() registers this device locally with a client id of its own;
// no push message ever arrives.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** null until initialize() has run. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** The receipt of a push message: accepted once the service is initialized. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null;
    }
}
