/*
 * Implements EventTarget by posting each runnable to a Handler on the main looper, so events run
 * on the UI thread in the order they were posted.
 */
package com.telteria.wilddogauth.android;

import android.os.Handler;
import android.os.Looper;

import com.telteria.wilddogauth.common.EventTarget;

/** Delivers events on the main thread. */
public class AndroidEventTarget implements EventTarget {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void postEvent(Runnable r) {
        handler.post(r);
    }
}
