/*
 * Downloads a zipped bundle, or per-lesson PPT resources, over HTTP with xUtils HttpUtils and
 * unpacks them into a cache directory. That directory is the app's external downloads folder, a
 * fixed folder on external storage, or the internal files folder, whichever is available. The
 * chosen paths are kept in static fields set by initCacheDir and initPPTCacheDir, so the latest
 * call wins across all instances. Progress is relayed to a single OnProgressListener, including
 * separate download-success and unzip-success callbacks. Failures are reported with code 1101 for
 * an HTTP failure and 1102 for an exception while moving or unzipping. The PPT download keeps its
 * request handler so it can be cancelled.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class BundleUpdateUtil {

    /**
     * Suffixes appended to the app-specific downloads directory.
     */
    public static final String BUNDLE_PATH2 = "/bundle";
    public static final String PPT_RESOURCE_PATH2 = "/ppt_resource";

    /**
     * Absolute fallback used only when getExternalFilesDir returns null while storage is usable.
     */
    public static final String BUNDLE_PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie/bundle";
    /**
     * Static and reassigned on every initCacheDir call, so all instances share the most recent
     * value.
     */
    public static String BUNDLE_TARGET_PATH;

    public static final String PPT_RESOURCE_PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie/ppt_resource";
    public static String PPT_RESOURCE_TARGET_PATH;

    /**
     * Set only by startPPTDownload; each new PPT download replaces it, so only the latest one can
     * be cancelled.
     */
    private HttpHandler handler;
    //progress回调
    private OnProgressListener progressListener;
    /**
     * startTime is taken in onStart and endTime after unzip; their difference feeds the seconds
     * argument of onUnzipSuccess.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Cleared at the start of each PPT download and set only after a successful unzip, so it stays
     * false when isNeedUnzip is false.
     */
    private boolean downloadFinish;

    /**
     * Picks the bundle directory in a fixed order: external downloads plus "/bundle", then
     * BUNDLE_PATH1, then internal files plus "/bundle", then the bare data directory.
     */
    public void initCacheDir(Context context) {
        // External storage counts as usable when it is mounted, or when it is built in rather than
        // removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file == null) {
                file = new File(BUNDLE_PATH1);
                if (!file.exists()) {
                    file.mkdir();
                }
                BUNDLE_TARGET_PATH = file.getPath();
            } else {
                if (!file.exists()) {
                    file.mkdir();
                }
                // For example, if the downloads directory is ".../files/Download", the target
                // becomes ".../files/Download/bundle".
                file = new File(file.getPath() + BUNDLE_PATH2);
                if (!file.exists()) {
                    file.mkdir();
                }
                BUNDLE_TARGET_PATH = file.getPath();
            }
        } else {
            File file = context.getFilesDir();
            if (file != null) {
                file = new File(file.getPath() + BUNDLE_PATH2);
                if (!file.exists()) {
                    // The internal branch uses mkdirs, which also creates missing parent folders;
                    // mkdir above creates only the last path element.
                    file.mkdirs();
                }
                BUNDLE_TARGET_PATH = file.getPath();
            } else {
                // Last resort: no "/bundle" subfolder is added here.
                BUNDLE_TARGET_PATH = Environment.getDataDirectory().getPath();
            }
        }
    }


    /**
     * Same selection order as initCacheDir, but it adds a per-lesson folder; for example, lessonId
     * "42" gives ".../Download/ppt_resource/42".
     */
    public static void initPPTCacheDir(Context context, String lessonId) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file == null) {
                file = new File(PPT_RESOURCE_PATH1 + "/" + lessonId);
                if (!file.exists()) {
                    file.mkdir();
                }
                PPT_RESOURCE_TARGET_PATH = file.getPath();
            } else {
                if (!file.exists()) {
                    file.mkdir();
                }
                file = new File(file.getPath() + PPT_RESOURCE_PATH2 + "/" + lessonId);
                if (!file.exists()) {
                    file.mkdir();
                }
                PPT_RESOURCE_TARGET_PATH = file.getPath();
            }
        } else {
            File file = context.getFilesDir();
            if (file != null) {
                file = new File(file.getPath() + PPT_RESOURCE_PATH2 + "/" + lessonId);
                if (!file.exists()) {
                    file.mkdirs();
                }
                PPT_RESOURCE_TARGET_PATH = file.getPath();
            } else {
                PPT_RESOURCE_TARGET_PATH = Environment.getDataDirectory().getPath();
            }
        }
    }

    /**
     * 开始下载文件
     *
     * @param url      下载文件的url地址
     * @param fileName 文件的名称
     */
    public void startDownload(final Context context, String url, String fileName) {
        // Recomputes the target directory on every call, so the result follows the current storage
        // state.
        initCacheDir(context);
        // An empty directory path or file name returns silently, without any listener callback.
        if (!TextUtils.isEmpty(BUNDLE_TARGET_PATH) && !TextUtils.isEmpty(fileName)) {
            HttpUtils httpUtils = new HttpUtils();
            final String targetFilePath = BUNDLE_TARGET_PATH + "/" + fileName;
            LogUtils.d("目标文件存储路径：" + targetFilePath);

            final File file = new File(BUNDLE_TARGET_PATH);
            // The temp file sits beside the bundle directory, for example ".../bundle.tmp", so the
            // directory can be wiped before the new file is moved in.
            final String tempFilePath = BUNDLE_TARGET_PATH + ".tmp";
            // Deleting the temp file first means the download starts from an empty file rather
            // than from leftover bytes.
            new File(tempFilePath).delete();

            RequestParams params = new RequestParams();
            // Asks the server for an unencoded body, so the bytes written and the progress counts
            // match the file itself.
            params.addHeader("Accept-Encoding", "identity");
            httpUtils.download(url, tempFilePath, params, true, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.d("正在连接。。。");
                    if (progressListener != null) {
                        progressListener.onStart();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtils.d("下载中。。。" + current + "/" + total);
                    if (progressListener != null) {
                        progressListener.onLoading(total, current, isUploading);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    try {
                        // The old bundle directory is cleared and recreated only after a
                        // successful download, so a failed download leaves the previous bundle in
                        // place.
                        if (file.exists()) {
                            LogUtils.d("已存在，清空文件夹");
                            FileUtils.deleteDirectory(file, false);
                        }
                        file.mkdirs();
                        File bundleFile = new File(targetFilePath);
                        // Moves the temp file into the cleared directory; a failed rename is
                        // thrown and reported as 1102 by the catch below.
                        if (!responseInfo.result.renameTo(bundleFile)) {
                            throw new Exception("rename failed: " + bundleFile.getPath());
                        }
                        LogUtils.d("下载完成:" + bundleFile.getPath());
                        if (progressListener != null) {
                            // Fires before unzipping, so a listener can receive this success and
                            // then a 1102 failure for the same download.
                            progressListener.onDownloadSuccess(bundleFile.getPath());
                        }
                        ZipUtil.unzip(bundleFile.getPath(), bundleFile.getParent());
                        LogUtils.d("解压缩成功：" + bundleFile.getParent());
                        if (progressListener != null) {
                            // The bundle path always reports 0 seconds, because no timing is taken
                            // here.
                            progressListener.onUnzipSuccess(bundleFile.getParent(), 0L);
                        }

                        // The bundle location is saved only after both the rename and the unzip
                        // succeed.
                        PreferencesUtil.putString(context, "bundle_path", bundleFile.getParent());
                    } catch (Exception e) {
                        LogUtils.exception(e);
                        if (progressListener != null) {
                            progressListener.onFailure(1102);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (progressListener != null) {
                        // The temp file is left on disk, and it is deleted at the start of the
                        // next startDownload.
                        progressListener.onFailure(1101);
                    }
                    LogUtils.d("下载失败：" + s);
                }
            });
        }
    }

    /**
     * 开始下载ppt文件
     *
     * @param context
     * @param lessonId ppt所属课id
     * @param url      ppt下载链接
     */
    public void startPPTDownload(final Context context, String lessonId, String url, final boolean isNeedUnzip, String fileName) {
        // Recomputes the lesson folder and stores it in the static PPT path before the request is
        // built.
        initPPTCacheDir(context, lessonId);
        Log.e("pptdl","......"+url);
        // Unlike startDownload, this also requires a non-empty url.
        if (!TextUtils.isEmpty(PPT_RESOURCE_TARGET_PATH) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url)) {
            downloadFinish = false;
            HttpUtils httpUtils = new HttpUtils();
            final String targetFilePath = PPT_RESOURCE_TARGET_PATH + "/" + fileName;
            LogUtils.d("目标文件存储路径：" + targetFilePath);

            File file = new File(PPT_RESOURCE_TARGET_PATH);
            // When unzipping, the whole lesson folder is cleared; otherwise only an existing copy
            // of the target file is deleted.
            if (isNeedUnzip && file.exists()) {
                LogUtils.d("已存在，清空文件夹");
                FileUtils.deleteDirectory(file, false);
            }
            File targetFile = new File(targetFilePath);
            if (!isNeedUnzip && targetFile.exists()) {
                targetFile.delete();
            }

            RequestParams params = new RequestParams();
            params.addHeader("Accept-Encoding", "identity");
            // The download writes straight to the final file with no temp step; the returned
            // handler is kept for cancelPPTDownload.
            handler = httpUtils.download(url, targetFilePath, params, true, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.d("正在连接。。。");
                    if (progressListener != null) {
                        progressListener.onStart();
                    }
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);

                    LogUtils.d("下载中。。。" + current + "/" + total);

                    if (progressListener != null) {
                        progressListener.onLoading(total, current, isUploading);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    LogUtils.d("下载完成:" + responseInfo.result.getPath());
                    if (progressListener != null) {
                        progressListener.onDownloadSuccess(responseInfo.result.getPath());
                    }

                    // Without unzip, the flow ends after onDownloadSuccess and downloadFinish
                    // stays false.
                    if (isNeedUnzip) {
                        // 需要解压才进入
                        try {
                            ZipUtil.unzip(responseInfo.result.getPath(), responseInfo.result.getParent());
                            LogUtils.d("解压缩成功：" + responseInfo.result.getParent());
                            if (progressListener != null) {
                                endTime = System.currentTimeMillis();
                                // Integer division truncates to whole seconds; for example, a
                                // start at 1000 ms and an end at 4500 ms gives 3. endTime is
                                // recorded only when a listener is set.
                                progressListener.onUnzipSuccess(responseInfo.result.getParent(), (endTime - startTime) / 1000);
                            }
                            downloadFinish = true;
                        } catch (Exception e) {
                            if (progressListener != null) {
                                progressListener.onFailure(1102);
                            }
                            LogUtils.exception(e);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (progressListener != null) {
                        progressListener.onFailure(1101);
                    }
                    LogUtils.d("下载失败：" + s);
                }
            });
        }
    }


    public void cancelPPTDownload() {
        // Cancels only when a download has been started and no unzip has completed yet.
        if (handler != null && !downloadFinish) {
            handler.cancel();
        }
    }

    /**
     * 设置回调
     *
     * @param progressListener
     */
    public void setProgressListener(OnProgressListener progressListener) {
        // Replaces any earlier listener; null is allowed, because every callback checks for it.
        this.progressListener = progressListener;
    }

    /**
     * 下载资源进度回调
     */
    public interface OnProgressListener {

        /**
         * 开始连接
         */
        void onStart();

        /**
         * 下载中
         */
        void onLoading(long total, long current, boolean isUploading);

        /**
         * 下载完成回调
         *
         * @param path 文件存储的路径
         */
        void onDownloadSuccess(String path);

        /**
         * 解压缩完成回调
         *
         * @param path 解压缩后文件位置
         */
        void onUnzipSuccess(String path, long seconds);

        /**
         * 加载失败
         * @param code
         */
        void onFailure(int code);




    }
}
