/*
 * Drives the update service's progress notification from download events. It shows the
 * notification on start and redraws its progress bar on each progress report. On failure or
 * success it removes the notification and stops the service, launching the installer first on
 * success. It reads and writes the service's notification fields directly, so
 * UpdateCompleteService.onCreate must have built them.
 */
package com.velvora.service;

import android.net.Uri;
import android.widget.RemoteViews;

import com.velvora.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {
    final UpdateCompleteService service;

    ApkDownloadCallback(UpdateCompleteService updateService) {
        super();
        service = updateService;
    }

    @Override
    public void onStart() {
        service.notificationManager.notify(service.notificationId, service.notification);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.notificationManager.cancel(service.notificationId);
        service.stopSelf();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // 设置RemoteViews对象中包含的ProgressBar
        RemoteViews contentView = service.notification.contentView;
        // Example: current 500 of total 2000 gives 25. An unknown total (0 or less) gives 0 and
        // switches the bar to indeterminate.
        int percent = total > 0 ? (int) ((current * 100) / total) : 0;
        contentView.setProgressBar(R.id.n_progress, 100, percent, total <= 0);
        contentView.setTextViewText(R.id.n_text, service.getString(R.string.app_name) + "   " + percent + "%");
        service.notification.contentView = contentView;
        // Re-posting under the same id replaces the existing notification rather than adding a
        // second one.
        service.notificationManager.notify(service.notificationId, service.notification);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

        service.notificationManager.cancel(service.notificationId);

        Uri uri = Uri.fromFile(responseInfo.result);

        service.installApk(uri);
        service.stopSelf();
    }
}
