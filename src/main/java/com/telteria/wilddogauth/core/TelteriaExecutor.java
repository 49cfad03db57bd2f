package com.telteria.wilddogauth.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs what it is given on the main thread, in order: auth state and task listeners.
 */
public class TelteriaExecutor implements Executor {
    private static TelteriaExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TelteriaExecutor() {
    }

    /** The one main-thread executor. */
    public static synchronized TelteriaExecutor getInstance() {
        if (instance == null) {
            instance = new TelteriaExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
