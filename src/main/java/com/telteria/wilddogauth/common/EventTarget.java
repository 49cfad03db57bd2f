package com.telteria.wilddogauth.common;

/** Where events for the app's code are delivered. */
public interface EventTarget {
    void postEvent(Runnable r);
}
