package com.cyvelix.base;

import android.content.Context;
import android.view.View;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * Base of the chat's row holders: finds a row's views and drawables by name.
 */
public abstract class BaseHolder {
    protected Context context;

    public BaseHolder(Context context) {
        this.context = context;
    }

    protected View findViewByName(View view, String name) {
        return view.findViewById(ResourceIDFinder.getResIdID(name));
    }

    protected int getDrawableID(String name) {
        return ResourceIDFinder.getResDrawableID(name);
    }
}
