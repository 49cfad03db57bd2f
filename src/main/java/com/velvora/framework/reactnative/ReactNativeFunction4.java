/*
 * Exposes one call to React Native JavaScript that passes the application context and the
 * JavaScript Callback to NativeBridge.bindMobile. JavaScript gets a result only if that bridge
 * method invokes the callback.
 */
package com.velvora.framework.reactnative;

import com.velvora.framework.NativeBridge;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ReactNativeFunction4 extends ReactContextBaseJavaModule {

    public ReactNativeFunction4(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeFunction4";
    }

    @ReactMethod
    public void isBundlePhone(Callback callback) {
        NativeBridge.bindMobile(getReactApplicationContext(), callback);
    }

}
