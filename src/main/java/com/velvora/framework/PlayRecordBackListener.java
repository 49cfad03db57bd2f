/*
 * Sends PlayRecordActivity back through onBackPressed when the denied-entry warning dialog calls
 * onError, after the base Callbacks handling has run.
 */
package com.velvora.framework;

import com.velvora.baselib.util.Callbacks;

class PlayRecordBackListener extends Callbacks {
    final PlayRecordDownloadListener downloadListener;

    PlayRecordBackListener(PlayRecordDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onError() {
        super.onError();
        downloadListener.activity.onBackPressed();
    }
}
