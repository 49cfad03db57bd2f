/*
 * Receives the course package download started by CourseService.downloadPackage and reports back
 * through the service's downloading flag and BundleLocator. On success, the file's checksum is
 * compared with the expected one. Only a match that also unzips without an exception stores the
 * new timestamp and bundle path.
 */
package com.velvora.framework.service;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.service.bundle.BundleLocator;
import com.velvora.framework.util.ZipUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PackageDownloadCallback extends RequestCallBack<File> {
    final CourseService service;
    final String expectedChecksum;
    final String folderName;

    PackageDownloadCallback(CourseService service, String expectedChecksum, String folderName) {
        this.service = service;
        this.expectedChecksum = expectedChecksum;
        this.folderName = folderName;
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.logDebug("正在连接。。。");
        // onStartCommand skips its work while this is true; onSuccess and onFailure both clear it.
        service.downloading = true;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        DebugLog.logDebug("下载中。。。" + current + "/" + total);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        DebugLog.logDebug("下载完成:" + responseInfo.result.getPath());
        File file = new File(responseInfo.result.getPath());
        // The comparison ignores case, so the server's checksum may differ in letter case from the
        // computed one.
        if (expectedChecksum.equalsIgnoreCase(BundleLocator.computeChecksum(responseInfo.result.getPath()))) {
            try {
                ZipUtils.unzip(responseInfo.result.getPath(), responseInfo.result.getParent());
                DebugLog.logDebug("解压缩成功：" + responseInfo.result.getParent());
                BundleLocator.getInstance(service.context).setTimestamp(
                        service.remoteTimestamp);
                // The archive is unpacked beside itself, so for resourcePath/bundle_v3.zip the
                // stored path becomes resourcePath/bundle_v3, which must match a folder inside the
                // archive.
                BundleLocator.getInstance(service.context).setRnPath(
                        responseInfo.result.getParent() + "/" + folderName);
                DebugLog.logDebug("工具类获得的向外提供RN路径：" + BundleLocator.getInstance(service.context).getRnPath());
            } catch (Exception e) {
                // An empty path makes the next onStartCommand reset the timestamp to 0 and request
                // a package again.
                BundleLocator.getInstance(service.context).setRnPath("");
                DebugLog.logException(e);
            }
        } else {
            BundleLocator.getInstance(service.context).setRnPath("");
        }
        service.downloading = false;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logDebug("下载失败：" + msg);
        service.downloading = false;
    }
}
