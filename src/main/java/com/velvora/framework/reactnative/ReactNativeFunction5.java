/*
 * Gives React Native JavaScript one generic entry point. The event name, property map and Callback
 * are forwarded unchanged to NativeBridge.handleAdPress, so each event name is interpreted on the
 * bridge side rather than here.
 */
package com.velvora.framework.reactnative;

import com.velvora.framework.NativeBridge;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class ReactNativeFunction5 extends ReactContextBaseJavaModule {

  public ReactNativeFunction5(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ReactNativeFunction5";
  }

  @ReactMethod
  public void rnToNaitveEvents(String eventName, ReadableMap readableMap, Callback callback) {
    NativeBridge.handleAdPress(getReactApplicationContext(), eventName, readableMap, callback);
  }
}
