/*
 * Wraps the platform's android.app.ProgressDialog behind a small API whose methods each pass
 * straight to the wrapped dialog: set its message, show it, dismiss it, or ask whether it is
 * showing.
 */
package com.cyvelix.view;

import android.content.Context;

/**
 * The help desk's waiting dialog.
 */
public class ProgressDialog {
    private final android.app.ProgressDialog dialog;

    public ProgressDialog(Context context) {
        dialog = new android.app.ProgressDialog(context);
        // Cancelable, so the back key can close it without dismiss being called.
        dialog.setCancelable(true);
    }

    public void setContent(String content) {
        dialog.setMessage(content);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
