package com.telteria.wilddogauth.common;

import com.telteria.client.CredentialStore;
import com.telteria.wilddogauth.android.AndroidPlatform;

/**
 * The auth client's settings and the services its platform gives: logging and the credential
 * store the session is kept in. freeze() builds them; the Android context must be set first.
 */
public class Context {
    private static android.content.Context androidContext;

    private Logger.Level logLevel = Logger.Level.INFO;
    private String sessionPersistenceKey = "default";
    private Platform platform;
    private Logger logger;
    private CredentialStore credentialStore;

    public static synchronized void setAndroidContext(android.content.Context context) {
        androidContext = context.getApplicationContext();
    }

    public synchronized void freeze() {
        if (platform == null) {
            if (androidContext == null) {
                throw new IllegalStateException("The Android context isn't set");
            }
            platform = new AndroidPlatform(androidContext);
            logger = platform.newLogger(this, logLevel, null);
            credentialStore = platform.newCredentialStore(this);
        }
    }

    public LogWrapper getLogger(String component) {
        freeze();
        return new LogWrapper(logger, component);
    }

    public CredentialStore getCredentialStore() {
        freeze();
        return credentialStore;
    }

    public String getSessionPersistenceKey() {
        return sessionPersistenceKey;
    }
}
