/*
 * Exposes native actions to React Native JavaScript under the module name returned by getName.
 * Each @ReactMethod forwards its arguments to a NativeBridge static method, passing the
 * application context where the bridge needs one. Results reach JavaScript only through the
 * Callback given to getUserInfo. The two public methods without @ReactMethod can be called from
 * Java only.
 */
package com.velvora.framework.reactnative;

import android.content.Context;

import com.velvora.framework.NativeBridge;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactNativeFunction extends ReactContextBaseJavaModule {
    private long exitTime = 0;

    public ReactNativeFunction(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so renaming it breaks the script-side
        // calls.
        return "ReactNativeFunction";
    }

    @ReactMethod
    public void TestJump(String lessonType, String lessonId) {
        NativeBridge.openLesson(getReactApplicationContext(), lessonType, lessonId);
    }

    @ReactMethod
    public void onSensorsEvent(String eventName, ReadableMap properties) {
        NativeBridge.trackRnEvent(getReactApplicationContext(), eventName, properties);
    }

    @ReactMethod
    public void forUm(String key) {
        NativeBridge.onUmengEvent(getReactApplicationContext(), key);
    }

    @ReactMethod
    public void forTabbar(String flag) {
        NativeBridge.setTabVisible(flag);
    }

    @ReactMethod
    public void gotoHomeWork(String lessonId, int position, String type, String postId) {
        NativeBridge.openExercise(getReactApplicationContext(), lessonId, position, type, postId);
    }

    @ReactMethod
    public void shareToOther(String title, String description, String webUrl) {
        // The arguments are reordered here: webUrl goes first, then an empty string, then
        // description, then title.
        NativeBridge.shareCourse(webUrl, "", description, title);
    }

    @ReactMethod
    public void gotoLoginView() {
        NativeBridge.startLogin(getReactApplicationContext());
    }

    @ReactMethod
    public void getUserInfo(Callback callback) {
        // The callback is passed through unchanged. React Native allows a Callback to be invoked
        // at most once, so the bridge side may answer a single time.
        NativeBridge.getNativeConfig(getReactApplicationContext(), callback);
    }

    @ReactMethod
    public void goToHelper() {
        NativeBridge.openCustomerService(getReactApplicationContext());
    }

    @ReactMethod
    public void onPageEvent(String type, String pageName) {
        NativeBridge.onPageEvent(type, pageName);
    }

    public void getNewMessage(Context context) {
        NativeBridge.openCustomerService(context);
    }

    /**
     * Emits through the device event emitter with a null payload, so JavaScript listeners receive
     * only the event name.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, null);
    }

    public void test() {
        sendEvent(getReactApplicationContext(), "keyboardWillShow");
    }
}
