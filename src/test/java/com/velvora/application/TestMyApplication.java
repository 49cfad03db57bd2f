package com.velvora.application;

import com.velvora.baselib.error.ImageManager;

import java.lang.reflect.Field;

/**
 * The application Robolectric creates in place of the manifest's MyApplication (it looks for
 * Test + the name in the same package). On a device each launch is a new process; Robolectric keeps
 * one class loader for a whole test run, so the once-a-process setup that refuses a second call
 * (ImageManager.init) is undone before MyApplication.onCreate runs again.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field queue = ImageManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
