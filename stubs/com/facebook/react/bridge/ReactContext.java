// Stand-in for React Native's context (see com.facebook.react.ReactInstanceManager). It holds the
// registered native modules and the current activity. JS modules are recorders: each call native
// code makes on one (an emitted event, say) is kept as "Module.method(args)", since no JS runs.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> nativeModules = new ConcurrentHashMap<>();
    private final List<String> jsCalls = java.util.Collections.synchronizedList(new ArrayList<String>());
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getClass(), module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        return type.cast(nativeModules.get(type));
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            jsCalls.add(type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }

    /** Starting the app is itself a call on the JS side. */
    public void runApplication(String app, Bundle initialProps) {
        jsCalls.add("AppRegistry.runApplication[" + app + ", " + initialProps + "]");
    }

    /** The calls native code made on JS modules so far. */
    public List<String> getJSCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
