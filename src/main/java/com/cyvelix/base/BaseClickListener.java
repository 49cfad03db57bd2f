package com.cyvelix.base;

import android.content.Context;
import android.view.View;

/**
 * Base of the chat rows' click actions.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    protected Context context;

    public BaseClickListener(Context context) {
        this.context = context;
    }
}
