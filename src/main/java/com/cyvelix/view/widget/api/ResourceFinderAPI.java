package com.cyvelix.view.widget.api;

/**
 * Finds a help-desk resource's id by its name.
 */
public interface ResourceFinderAPI {

    int getLayoutID(String name);

    int getResID(String name);

    int getResStringID(String name);
}
