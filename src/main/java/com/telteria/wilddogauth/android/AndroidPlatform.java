/*
 * Supplies the Android-specific pieces of the platform interface: event targets, loggers, a
 * user-agent string, background threads, a version label and a credential store tied to the
 * application context.
 */
package com.telteria.wilddogauth.android;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.telteria.client.CredentialStore;
import com.telteria.wilddogauth.common.EventTarget;
import com.telteria.wilddogauth.common.Logger;
import com.telteria.wilddogauth.common.Platform;

import java.util.List;

public class AndroidPlatform implements Platform {
    private final Context applicationContext;

    public AndroidPlatform(Context applicationContext) {
        // Keeps the application context rather than the one passed in, so a shorter-lived context
        // is not held; the credential store receives it.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    @Override
    public EventTarget newEventTarget(com.telteria.wilddogauth.common.Context ctx) {
        // The context argument is ignored and a new target is made on each call.
        return new AndroidEventTarget();
    }

    @Override
    public Logger newLogger(com.telteria.wilddogauth.common.Context ctx, Logger.Level logLevel, List enabledComponents) {
        return new AndroidLogger(logLevel, enabledComponents);
    }

    @Override
    public String getUserAgent(com.telteria.wilddogauth.common.Context ctx) {
        // For example, SDK_INT 30 gives "30/Android".
        return Build.VERSION.SDK_INT + "/" + "Android";
    }

    @Override
    public void runBackgroundTask(com.telteria.wilddogauth.common.Context ctx, final Runnable r) {
        // Each call starts its own unpooled thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    Log.e("Telteria", "An unexpected error occurred. Please contact support@vendor.example. Details: " + t.getMessage());
                    // After logging, the error is rethrown wrapped, so it ends the background
                    // thread through its uncaught-exception handler rather than reaching the
                    // caller.
                    throw new RuntimeException(t);
                }
            }
        }.start();
    }

    @Override
    public String getPlatformVersion() {
        return "android-2.0.2";

    }

    @Override
    public CredentialStore newCredentialStore(com.telteria.wilddogauth.common.Context ctx) {
        return new AndroidCredentialStore(applicationContext);
    }
}
