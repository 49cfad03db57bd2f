// Stand-in for React Native's host lifecycle state (the runtime needs native libraries and a JS
// bundle that can't run here; see ReactInstanceManager).
package com.facebook.react;

public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
