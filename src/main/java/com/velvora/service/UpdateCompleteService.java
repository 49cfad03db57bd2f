/*
 * Downloads an update APK in the background and hands it to the system installer. onCreate
 * prepares a non-clearable ongoing notification with a custom progress layout. Each start reads
 * the UpdateDetail extra and begins a download; its ApkDownloadCallback updates that notification,
 * installs the file and stops the service. onDestroy removes the notification and cancels the
 * download.
 */
package com.velvora.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.velvora.R;
import com.velvora.model.UpdateDetail;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

public class UpdateCompleteService extends Service {

	private HttpUtils httpUtils;

    private HttpHandler downloadHandler;

    /**
     * These are package-private so ApkDownloadCallback can update the same notification, always
     * under id 1.
     */
    NotificationManager notificationManager;
    Notification notification;
    int notificationId=1;

	/**
	 * 初始化下载
	 */
	@Override
    public void onCreate() {
        super.onCreate();

        httpUtils = new HttpUtils();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.ic_launcher_cet4,getString(R.string.app_name), System.currentTimeMillis());
        notification.flags =Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_down_update);
        contentView.setImageViewResource(R.id.n_icon, R.drawable.ic_launcher_cet4);
        contentView.setTextViewText(R.id.n_text, getString(R.string.app_name));
        contentView.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = contentView;
    }

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The intent must carry an UpdateDetail under "update"; its url is the download source.
		final UpdateDetail update = (UpdateDetail) intent.getSerializableExtra("update"); // 更新实体

		//保存路径
		final String saveFileName = getExternalFilesDir(null).getPath()+"/"+System.currentTimeMillis()+"_EasyApp_cet4.apk";

		RequestParams params = new RequestParams();
		params.addHeader("Accept-Encoding", "identity");


		// Each download targets a new timestamped file in the app's external files directory. The
		// returned handler is kept so onDestroy can cancel it.
		downloadHandler = httpUtils.download(update.url, saveFileName, params, true, true, new ApkDownloadCallback(this));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation forwards to onStart, which is where the download actually
		// begins.
		super.onStartCommand(intent, flags, startId);
		return START_NOT_STICKY; // 进程被杀后不由系统以空 intent 重启
	}

	/**
	 * 安装更新包
	 *
	 * @param uri 安装包地址
	 */
	public void installApk(Uri uri) {

		//安装
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A service has no activity task, so the installer needs FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(i);
    }

	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only; binding is not supported.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消通知
		notificationManager.cancel(notificationId);
		downloadHandler.cancel();
	}

}
