/*
 * Listens to the slide-archive download started by PptRequestCallback. While downloading it shows
 * a percentage; after extraction it reports the event, records timing, registers the file with the
 * download manager, sets basePath and positions playback as PptRequestCallback does for files
 * already present. A download error ends the activity through exitWithCode with that error code.
 */
package com.velvora.framework;

import android.text.TextUtils;
import android.view.View;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.framework.helper.DataCollectRequest;
import com.velvora.framework.helper.LessonEvent;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.util.AudioCacheManager;
import com.velvora.framework.util.ListUtils;
import com.lidroid.xutils.exception.DbException;

class PptDownloadListener implements AudioCacheManager.DownloadListener {
	final PptRequestCallback parent;

	PptDownloadListener(PptRequestCallback pptRequestCallback) {
		this.parent = pptRequestCallback;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onProgress(long total, long current, boolean isUploading) {
		// The percentage is truncated: total 2000 and current 500 give 25. With total 0 the double
		// division gives NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
		parent.activity.progressText.setVisibility(View.VISIBLE);
		parent.activity.progressText.setText("加载课堂内容："
				+ (int) ((current * 1.0 / total) * 100) + "%");
	}

	@Override
	public void onDownloaded(String filename) {
		
	}

	@Override
	public void onExtracted(String filePath, long dowmloadTime) {
		DataCollectRequest.collectMonitorData(parent.activity.getApplicationContext(), LessonEvent.course_onLesson_downloadZip, LessonEvent.course_onLesson_downloadZip.buildParams(parent.activity.lessonId));
		parent.activity.pptDownloadSeconds = (int) dowmloadTime;
		parent.activity.progressText.setVisibility(View.GONE);
		try {
			// Recording the zip under the lesson id lets PptRequestCallback find it by filename on
			// a later load; a database error is only logged and setup continues.
			parent.activity.downloadManager.addFinishDownload("ppt_resources.zip",
					filePath,parent. activity.lessonId);
		} catch (DbException e) {
			DebugLog.logException(e);
		}
		parent.activity.basePath = filePath;
		// With no events, playback starts at slide 0 with isReady true. Otherwise isReady stays
		// false, and the first event supplies the page, the page body and the time from now_time.
		if (ListUtils.isEmpty(parent.activity.eventList)) {
			parent.activity.pptIndex = 0;
			parent.activity.isReady = true;
			parent.activity.handler.sendEmptyMessage(118);
		}else{
			parent.activity.isReady = false;
			parent.activity.pptIndex = EventBean.getCurrentPage(parent.activity.eventList.get(0));
			final String ppt_param = EventBean.getCurrentPageParameters(parent.activity.eventList.get(0));
			if (!TextUtils.isEmpty(ppt_param)) {
				parent.activity.updatePptBody(ppt_param);
			}
			if (!TextUtils.isEmpty(parent.activity.pptData.now_time) && StringUtils.isNumeric(parent.activity.pptData.now_time)) {
				parent.activity.elapsedSeconds = Integer.parseInt(parent.activity.pptData.now_time);
				parent.activity.eventsNowTime = parent.activity.elapsedSeconds;
			}
			parent.activity.handler.sendEmptyMessage(118);
			parent.activity.handler.sendEmptyMessageDelayed(119,1000);
		}
	}

	@Override
	public void onError(int errorCode) {
		parent.activity.exitWithCode(errorCode);
	}

}
