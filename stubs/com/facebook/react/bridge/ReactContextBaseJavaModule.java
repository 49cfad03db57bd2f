// Stand-in for React Native's base class of native modules (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Gives a native module its React application context and that context's current activity.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
