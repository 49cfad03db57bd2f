// Stand-in for React Native's device event module (see ReactInstanceManager): its JS side,
// RCTDeviceEventEmitter, receives the events native code emits.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
