package com.telteria.wilddogauth.common;

import com.telteria.client.CredentialStore;

import java.util.List;

/** What the client gets from the system it runs on. */
public interface Platform {
    EventTarget newEventTarget(Context ctx);

    Logger newLogger(Context ctx, Logger.Level logLevel, List enabledComponents);

    String getUserAgent(Context ctx);

    void runBackgroundTask(Context ctx, Runnable r);

    String getPlatformVersion();

    CredentialStore newCredentialStore(Context ctx);
}
