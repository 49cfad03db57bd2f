/*
 * Implements ResourceFinderAPI by handing each name to the matching static lookup in
 * ResourceIDFinder, with layouts, view ids and strings each going to their own method.
 */
package com.cyvelix.view.widget;

import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.widget.api.ResourceFinderAPI;

/**
 * Finds resources by name through ResourceIDFinder.
 */
class ResourceContact implements ResourceFinderAPI {

    @Override
    public int getLayoutID(String name) {
        return ResourceIDFinder.getResLayoutID(name);
    }

    @Override
    public int getResID(String name) {
        return ResourceIDFinder.getResIdID(name);
    }

    @Override
    public int getResStringID(String name) {
        return ResourceIDFinder.getResStringID(name);
    }
}
