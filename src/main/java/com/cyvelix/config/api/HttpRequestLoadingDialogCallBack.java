package com.cyvelix.config.api;

import android.app.Activity;

/**
 * Lets the app show its own waiting dialog while a help-desk request runs.
 */
public interface HttpRequestLoadingDialogCallBack {

    void onHttpRequestStart(Activity activity, String content);

    void onHttpRequestFinish(Activity activity);
}
