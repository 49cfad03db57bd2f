/*
 * Drives lesson startup from the slide request. onRequestPreExecute notes the start time and shows
 * the progress dialog. onRequestSuccess parses pptData, fills the header views and reports the
 * begin-lesson event. It then either starts an archive download, finished by PptDownloadListener,
 * or positions playback from files already present, and calls loadRtmpUrl. onRequestFinish and
 * onRequestError each add 50 to loadProgress, and all state is written to the activity.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.download.DownloadInfo;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.PptResponse;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.util.ListUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

class PptRequestCallback implements RequestListener {
	final PlayCourseActivity activity;
	PptRequestCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response) {
		activity.endTime = System.currentTimeMillis();
		// Whole seconds, truncated: a success 2900 ms after onRequestPreExecute gives 2.
		activity.pptRequestSeconds = (int) ((activity.endTime - activity.startTime)/1000);
		try {
			PptResponse mResult = JSON.parseObject(response,
					PptResponse.class);
			// Prefixing "" turns an int or a String code into text, so both compare to "200", and
			// a null code becomes "null" and fails. A non-200 status skips everything below,
			// including loadRtmpUrl.
			if (mResult != null
					&& "200".equals(""
							+ mResult.getStatus_code())) {
				activity.pptData = mResult.data;
				if (activity.pptData != null) {
					activity.pptList = activity.pptData.ppt;
					activity.userSignature = activity.pptData.user_signature;
					activity.teacherId = activity.pptData.teacher_id;
					// The sign-in token request goes out before the views are filled, so an
					// exception further down still leaves it sent.
					activity.loadDogParam();
					activity.titleText.setText(activity.pptData.course_name);
					activity.courseNumText.setText(activity.pptData.course_num);
					activity.teacherNameText
							.setText(activity.pptData.teacher_name);
					if (!TextUtils.isEmpty(activity.pptData.teacher_img)) {
						ImageLoader.getInstance().displayImage(
								activity.pptData.teacher_img,
								activity.teacherHeadView, activity.headImageOptions);
					}
					if (!TextUtils.isEmpty(activity.pptData.background_url)) {
						ImageLoader.getInstance().displayImage(
								activity.pptData.background_url,
								activity.backgroundImage);
					}
					NativeBridge.trackEventMap(activity, "course_lessonDetail_beginLesson",
							EventParams.build("course_lessonDetail_beginLesson",activity.lessonId,"","course_lessonDetail",activity.pptData.course_num,"live"));

					activity.resourceUrl = activity.pptData.resource;
					// eventList is replaced by its music-filtered version before anything reads
					// it, so positioning uses the first remaining event.
					activity.eventList = activity.pptData.event;
					activity.eventList = EventBean.filterMusicEvent(activity.eventList);
					// With no slides there is no download and no positioning, but loadRtmpUrl
					// still runs.
					if (activity.pptList != null && activity.pptList.size() > 0) {
						boolean hasResource = false;
						// A URL made only of spaces counts as no resource.
						if (activity.resourceUrl != null && !TextUtils.isEmpty(activity.resourceUrl.trim())) {
							hasResource = true;
						} else {
							hasResource = false;
						}
						DownloadInfo downloadInfo = activity.downloadManager
								.getDownloadInfoByFilename("ppt_resources.zip",activity.lessonId);
						// download only when there is a resource and no finished download of it
						boolean isDownload = hasResource & (downloadInfo == null || (downloadInfo != null && downloadInfo.getState() != HttpHandler.State.SUCCESS));
						if (isDownload) {
							// An unfinished record for the same file and lesson is dropped before
							// the new download is started.
							if (downloadInfo != null) {
								activity.downloadManager.removeDownload(downloadInfo);
							}
							activity.cacheHelper.download(activity,activity.lessonId,activity.resourceUrl,true, "ppt_resources.zip");
							// PptDownloadListener reaches the activity through this callback, so
							// it writes to the same shared fields.
							activity.cacheHelper.setDownloadListener(new PptDownloadListener(this));
						}else{
							// No download is needed here: a finished record supplies basePath, and
							// with no resource basePath becomes the empty string.
							if (hasResource && downloadInfo != null) {
								DebugLog.logDebug("ppt附件已存在");
								activity.basePath = downloadInfo.getFileSavePath();
							}else{
								DebugLog.logDebug("没有ppt附件,不需要下载");
								activity.basePath = "";
							}
							if (ListUtils.isEmpty(activity.eventList)) {
								activity.pptIndex = 0;
								activity.isReady = true;
								activity.handler.sendEmptyMessage(118);
							}else{
								activity.isReady = false;
								activity.pptIndex = EventBean.getCurrentPage(activity.eventList.get(0));
								final String ppt_param = EventBean.getCurrentPageParameters(activity.eventList.get(0));
								if (!TextUtils.isEmpty(ppt_param)) {
									activity.updatePptBody(ppt_param);
								}
								// now_time is used only when isNumeric accepts it. A value beyond
								// int range makes parseInt throw, which skips 118, 119 and
								// loadRtmpUrl.
								if (!TextUtils.isEmpty(activity.pptData.now_time) && StringUtils.isNumeric(activity.pptData.now_time)) {
									activity.elapsedSeconds = Integer.parseInt(activity.pptData.now_time);
									activity.eventsNowTime = activity.elapsedSeconds;
								}
								activity.handler.sendEmptyMessage(118);
								activity.handler.sendEmptyMessageDelayed(119,1000);
							}
						}
					}

				}
				// Runs on every status-200 response, even when data is null or the slide list is
				// empty.
				activity.loadRtmpUrl();
			}

		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}

	@Override
	public void onRequestPreExecute() {
		// Kept for the timing in onRequestSuccess; the dialog is shown only if it exists and is
		// not already up.
		activity.startTime = System.currentTimeMillis();
		try {
			if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void onRequestError(ResultHolder resultHolder) {
		activity.loadProgress+=50;
		activity.dismissProgressIfReady();
		ToastUtils.showError(activity, resultHolder);
	}

	@Override
	public void onRequestCancel() {
		
	}

	@Override
	public void onRequestFinish() {
		// Adds 50 to loadProgress whatever the outcome, then lets dismissProgressIfReady handle the
		// dialog.
		activity.loadProgress+=50;
		activity.dismissProgressIfReady();
	}

}
