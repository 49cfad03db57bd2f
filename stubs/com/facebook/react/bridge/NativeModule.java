// Stand-in for React Native's native module interface (see com.facebook.react.ReactInstanceManager).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
