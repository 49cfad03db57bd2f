package com.cyvelix.config.api;

import android.app.Activity;

/**
 * Asks the app for a search view of its own for the help centre.
 */
public interface HelpCenterAddSearchViewCallBack {

    void addUserFieldSearchView(Activity activity, AddSearchViewCallBack callBack);
}
