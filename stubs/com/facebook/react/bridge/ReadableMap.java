// Stand-in for React Native's map passed from JS. toString gives {"NativeMap":{...}}, the form
// NativeBridge reads.
package com.facebook.react.bridge;

public interface ReadableMap {
}
