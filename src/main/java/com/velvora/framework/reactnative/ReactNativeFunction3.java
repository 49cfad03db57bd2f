/*
 * Lets React Native JavaScript ask whether the device has a navigation bar. The NativeBridge
 * answer is computed synchronously and handed to the JavaScript callback as its only argument.
 */
package com.velvora.framework.reactnative;

import com.velvora.framework.NativeBridge;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ReactNativeFunction3 extends ReactContextBaseJavaModule {

    public ReactNativeFunction3(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeFunction3";
    }

    @ReactMethod
    public void checkDeviceHasNavigationBar(Callback callback) {
        callback.invoke(NativeBridge.hasNavigationBar(getReactApplicationContext()));
    }

}
