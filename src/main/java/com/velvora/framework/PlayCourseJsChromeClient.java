/*
 * WebChromeClient for PlayCourseActivity. Its only override, onJsAlert, passes straight to the
 * default handling, so JavaScript alerts behave as with a plain WebChromeClient.
 */
package com.velvora.framework;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlayCourseJsChromeClient extends WebChromeClient {
    final PlayCourseActivity activity;

    PlayCourseJsChromeClient(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
