// Stand-in for React Native's back-button fallback interface (see ReactInstanceManager).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
