/*
 * Forwards the web view's scroll-end event to PlayCourseActivity by sending an empty message with
 * what 110 to the activity's handler, which decides what follows.
 */
package com.velvora.framework;

import com.velvora.framework.view2.ObservableWebView;

class PlayCourseWebViewCallback implements ObservableWebView.OnScrollEndListener {
    final PlayCourseActivity activity;

    PlayCourseWebViewCallback(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollEnd() {
        activity.handler.sendEmptyMessage(110);
    }
}
