// Stand-in for React Native's instance manager. The real runtime needs native libraries and a JS
// bundle that can't run on the JVM, and the code calls members newer than the served 0.20.1. This
// one runs no JS: starting an app creates the React context, registers the native modules of every
// added package in it, and follows the host's resume/pause; JS modules are recorders (ReactContext).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final String jsMainModuleName;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private LifecycleState lifecycleState;
    private ReactApplicationContext currentContext;

    private ReactInstanceManager(Builder b) {
        application = b.application;
        jsMainModuleName = b.jsMainModuleName;
        jsBundleFile = b.jsBundleFile;
        packages = new ArrayList<>(b.packages);
        lifecycleState = b.lifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Runs the named app: the React context is created once, with every package's modules. */
    void startApplication(String appName, Bundle initialProps) {
        if (currentContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage p : packages) {
                for (NativeModule module : p.createNativeModules(context)) {
                    context.registerNativeModule(module);
                }
            }
            currentContext = context;
        }
        currentContext.runApplication(jsMainModuleName + ":" + appName + " (" + jsBundleFile + ")", initialProps);
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        lifecycleState = LifecycleState.RESUMED;
        if (currentContext != null) {
            currentContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /** Ends the instance: its React context and native modules are dropped. */
    public void destroy() {
        currentContext = null;
    }

    public static class Builder {
        private Application application;
        private String jsMainModuleName;
        private String jsBundleFile;
        private final List<ReactPackage> packages = new ArrayList<>();
        private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setJSMainModuleName(String name) {
            this.jsMainModuleName = name;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            this.lifecycleState = state;
            return this;
        }

        public Builder setJSBundleFile(String path) {
            this.jsBundleFile = path;
            return this;
        }

        public ReactInstanceManager build() {
            if (application == null) {
                throw new IllegalStateException("Application property has not been set with this builder");
            }
            return new ReactInstanceManager(this);
        }
    }
}
