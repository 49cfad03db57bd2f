// Stand-in for React Native's marker interface of modules that live on the JS side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
