/*
 * Keeps a downloaded React Native course bundle current. Each start command asks the server for a
 * package newer than the timestamp stored in BundleLocator. CourseUpdateListener decides whether
 * to download, and PackageDownloadCallback verifies, unpacks and records the result. The service,
 * listener and callback share remoteTimestamp, the downloading flag, the context field and the
 * static resourcePath, so onCreate must run before any of them is used.
 */
package com.velvora.framework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.service.bundle.BundleLocator;
import com.velvora.framework.util.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CourseService extends Service {
    public static final String defaultResourceDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie/course_resource";
    /**
     * This is static. initResourceDir sets it in onCreate and downloadPackage reads it; a null or
     * empty value makes downloadPackage return without downloading.
     */
    public static String resourcePath;
    /**
     * CourseUpdateListener writes this just before a download starts, and PackageDownloadCallback
     * persists it only after a verified unzip.
     */
    int remoteTimestamp;
    /**
     * This is raised when the download connects and cleared on success or failure. It is not
     * raised while the version request is still pending.
     */
    boolean downloading;
    private HttpUtils httpUtils;
    private String rnPath;
    private RequestListener listener = new CourseUpdateListener(this);
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initResourceDir(this);
        httpUtils = new HttpUtils();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (downloading)
            return super.onStartCommand(intent, flags, startId);
        rnPath = BundleLocator.getInstance(this).getRnPath();
        // The stored timestamp is used only while its bundle folder still exists. Otherwise it is
        // reset to 0, so any server package counts as newer.
        if (!TextUtils.isEmpty(rnPath) && new File(rnPath).exists()) {
            //向服务器请求版本信息
            requestUpdate("class", BundleLocator.getInstance(this).getTimestamp());
        } else {
            BundleLocator.getInstance(this).setTimestamp(0);
            requestUpdate("class", 0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestUpdate(String module, int timestamp) {
        // With no network, nothing is requested and no retry is scheduled; the next start command
        // tries again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringBuilder url = new StringBuilder(ApiConfig.COURSE_UPDATE_URL);
            url.append("/?platform=android");
            url.append("&module=").append(module);
            // For example, a stored timestamp of 5 gives COURSE_UPDATE_URL followed by
            // /?platform=android&module=class&timestamp=5.
            url.append("&timestamp=").append(timestamp);
            FormStringRequest request = new FormStringRequest(this, 0, url.toString(), null, new ResponseListener(listener, this, "", false));
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            // 执行请求
            ImageManager.addRequest(request);
        }
    }

    void downloadPackage(String packageUrl, final String checksum) {
        if (TextUtils.isEmpty(resourcePath))
            return;
        if (TextUtils.isEmpty(packageUrl))
            return;
        String[] split = packageUrl.split("/");
        String folderName;
        // split drops trailing empty strings, so a URL made only of slashes yields an empty array
        // and is rejected here.
        if (split.length <= 0)
            return;
        // For a URL ending in /pkg/bundle_v3.zip, fileName is bundle_v3.zip, folderName is
        // bundle_v3 (the text before the first dot), and target is resourcePath/bundle_v3.zip.
        String fileName = split[split.length - 1];
        split = fileName.split("\\.");
        if (split.length <= 0)
            return;
        folderName = split[0];
        String target = resourcePath + "/" + fileName;
        DebugLog.logDebug("目标文件存储路径：" + target);
        //清空文件夹
        File folder = new File(resourcePath);
        // The whole resource directory is cleared first, including the bundle folder that the
        // stored RN path points to.
        if (folder.exists()) {
            DebugLog.logDebug("已存在，清空文件夹");
            FileUtils.deleteDirectory(folder, false);
        }
        RequestParams requestParams = new RequestParams();
        // Identity encoding keeps the saved file byte-for-byte equal to the archive, and the later
        // checksum comparison depends on that.
        requestParams.addHeader("Accept-Encoding", "identity");
        httpUtils.download(packageUrl, target, requestParams, true, new PackageDownloadCallback(this, checksum, folderName));
    }

    public void initResourceDir(Context context) {
        // External storage is used when it is mounted or built in. The app-specific downloads
        // directory gets a course_resource subfolder; if getExternalFilesDir returns null, the
        // fixed path under the external storage root is used instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            // 应用程序私有目录除了可以放到内存空间中，还可以放到SD卡中
            File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file == null) {
                file = new File(defaultResourceDir);
                if (!file.exists())
                    file.mkdirs();
                resourcePath = file.getPath();
            } else {
                if (!file.exists())
                    file.mkdir();
                file = new File(file.getPath() + "/course_resource");
                if (!file.exists())
                    file.mkdir();
                resourcePath = file.getPath();
            }
        } else {
            // 外部存储不可用，使用内部存储
            File file = context.getFilesDir();
            if (file != null) {
                file = new File(file, "course_resource");
                if (!file.exists())
                    file.mkdirs();
                resourcePath = file.getPath();
            } else
                resourcePath = Environment.getDataDirectory().getPath();
        }
    }

}
