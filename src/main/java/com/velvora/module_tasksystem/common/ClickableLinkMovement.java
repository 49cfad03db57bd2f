package com.velvora.module_tasksystem.common;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable word spans of a question text take taps.
 */
public class ClickableLinkMovement extends LinkMovementMethod {

    private static ClickableLinkMovement instance;

    public static ClickableLinkMovement getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovement();
        }
        return instance;
    }
}
