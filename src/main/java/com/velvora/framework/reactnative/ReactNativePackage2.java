/*
 * Supplies React Native with a single native module, ReactNativeFunction2, built on the passed
 * context. Every call builds a new list and a new module, so each React context gets its own
 * instance.
 */
package com.velvora.framework.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers ReactNativeFunction2 with the course home's React Native runtime.
 */
public class ReactNativePackage2 implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new ReactNativeFunction2(reactContext));
        return modules;
    }
}
