/*
 * Exposes a single payment call to React Native JavaScript, forwarding the order fields and the
 * result Callback to NativeBridge.pay.
 */
package com.velvora.framework.reactnative;

import com.velvora.framework.NativeBridge;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ReactNativeFunction2 extends ReactContextBaseJavaModule {

    public ReactNativeFunction2(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeFunction2";
    }

    @ReactMethod
    public void paymentWithOrderId(String orderId, String subject,
                                   String price_total, Callback callback) {
        // Passes the current activity instead of the application context; React Native gives null
        // here when no activity is attached.
        NativeBridge.pay(getCurrentActivity(), orderId, subject, price_total, callback);

    }
}
