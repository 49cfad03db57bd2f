/*
 * Relays a file download's progress to AudioCacheManager's listener and, when asked, unzips the
 * finished file into its own folder. onStart records the start time that onSuccess uses to report
 * elapsed seconds after extraction. The manager's extracted flag is set only after a successful
 * unzip. Errors reach the listener as codes: 1101 for a failed download and 1102 for a failed
 * unzip.
 */
package com.velvora.framework.util;

import com.velvora.baselib.util.DebugLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	
	final AudioCacheManager outer;
	
	final boolean extract;

	DownloadCallback(AudioCacheManager outer, boolean extract) {
		this.outer = outer;
		this.extract = extract;
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugLog.logDebug("正在连接。。。");
		if (outer.listener != null) {
			outer.listener.onStart();
		}
		outer.startTime = System.currentTimeMillis();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		DebugLog.logDebug("下载中。。。" + current + "/" + total);
		if (outer.listener != null) {
			outer.listener.onProgress(total, current, isUploading);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		DebugLog.logDebug("下载完成:" + responseInfo.result.getPath());
		if (outer.listener != null) {
			outer.listener.onDownloaded(responseInfo.result.getPath());
		}
		// Without extraction the work ends after onDownloaded, and endTime is not updated.
		if (extract) {
			try {
				// 开始解压
				ZipUtils.unzip(responseInfo.result.getPath(),
						responseInfo.result.getParent());
				DebugLog.logDebug("解压缩成功："
						+ responseInfo.result.getParent());
				if (outer.listener != null) {
					outer.endTime = System.currentTimeMillis();
					// Elapsed time is in whole seconds by integer division, so a 2,900 ms run
					// reports 2.
					outer.listener.onExtracted(responseInfo.result.getParent(),
							((outer.endTime - outer.startTime) / 1000));
				}
				outer.extracted = true;
			} catch (Exception e) {
				if (outer.listener != null) {
					outer.listener.onError(1102);
				}
				DebugLog.logException(e);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (outer.listener != null) {
			outer.listener.onError(1101);
		}
		DebugLog.logDebug("下载失败：" + msg);
	}

}
