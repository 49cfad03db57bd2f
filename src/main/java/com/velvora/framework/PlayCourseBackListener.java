/*
 * Sends PlayCourseActivity back through onBackPressed when the denied-entry warning dialog calls
 * onError, after the base Callbacks handling has run.
 */
package com.velvora.framework;

import com.velvora.baselib.util.Callbacks;

class PlayCourseBackListener extends Callbacks {
    final PlayCourseDownloadListener downloadListener;

    PlayCourseBackListener(PlayCourseDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onError() {
        super.onError();
        downloadListener.activity.onBackPressed();
    }
}
