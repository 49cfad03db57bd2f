/*
 * Download listener for the lesson's PPT resource zip, attached by RecordPptCallback. onStart and
 * onProgress show and update the activity's progressView text. Once the archive is extracted, it
 * records the finished download under "ppt_resources.zip" for the lesson, points basePath at the
 * extracted folder, resets to page 0, posts message 114 to load that page and then calls
 * checkAudioDownload. Errors are passed to NativeBridge.showDownloadError.
 */
package com.velvora.framework;

import android.view.View;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.util.AudioCacheManager;
import com.lidroid.xutils.exception.DbException;

class PptDownloadCallback implements AudioCacheManager.DownloadListener {

    final RecordPptCallback parent;

    PptDownloadCallback(RecordPptCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDownloaded(String savePath) {

    }

    @Override
    public void onStart() {
        parent.activity.progressView.setVisibility(View.VISIBLE);
        parent.activity.progressView.setText("正在连接...");
    }

    @Override
    public void onProgress(long total, long current, boolean isUploading) {
        parent.activity.progressView.setVisibility(View.VISIBLE);
        // The percentage is computed in double and then truncated, so 512 of 2048 bytes shows 25;
        // a total of 0 does not throw because the division is not an integer one.
        parent.activity.progressView.setText("下载ppt附件内容：" + (int) (current * 1.0 / total * 100.0) + "%");
    }

    @Override
    public void onExtracted(String savePath, long seconds) {
        try {
            parent.activity.downloadManager.addFinishDownload("ppt_resources.zip", savePath, parent.activity.lessonId);
        } catch (DbException e) {
            DebugLog.logException(e);
        }
        parent.activity.basePath = savePath;
        parent.activity.pageIndex = 0;
        parent.activity.handler.sendEmptyMessage(114);
        parent.activity.checkAudioDownload();
    }

    @Override
    public void onError(int code) {
        NativeBridge.showDownloadError(parent.activity,code);
    }
}
