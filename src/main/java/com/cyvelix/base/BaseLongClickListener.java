/*
 * Base for long-press handlers on chat rows, holding the context they need and a helper that shows
 * a short toast.
 */
package com.cyvelix.base;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the chat rows' long-press actions.
 */
public abstract class BaseLongClickListener implements View.OnLongClickListener {
    protected Context context;

    public BaseLongClickListener(Context context) {
        this.context = context;
    }

    protected void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
