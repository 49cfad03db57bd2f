/*
 * Forwards the web view's scroll-end event to PlayCourseActivity by sending an empty message with
 * what 110 to the activity's handler, which decides what follows.
 */
package com.velvora.framework;

import com.velvora.framework.view2.ObservableWebView;

class PlayCourseWebViewCallbackAlt implements ObservableWebView.OnScrollEndListener {
    final PlayCourseActivity activity;

    PlayCourseWebViewCallbackAlt(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollEnd() {
        activity.handler.sendEmptyMessage(110);
    }
}
