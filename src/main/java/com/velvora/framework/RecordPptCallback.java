/*
 * Loads a recorded lesson's data into PlayRecordActivity: PPT pages, timed events, cursor points,
 * title, teacher info and background image. If there are pages and a non-blank resource URL whose
 * zip is not recorded as successfully downloaded, it removes any old record and starts the
 * download with PptDownloadCallback, which loads the page later. Otherwise it sets basePath from
 * the existing record or to empty, sets page 0, posts message 114 and calls checkAudioDownload.
 * The loading dialog is shown before the request and hidden on finish or error.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.download.DownloadInfo;
import com.velvora.framework.model.RecordPptData;
import com.velvora.framework.model.RecordPptResponse;
import com.velvora.framework.util.EventParams;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class RecordPptCallback implements RequestListener {

    final PlayRecordActivity activity;

    RecordPptCallback(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(final String result) {
        try {
            RecordPptResponse response = JSON.parseObject(result, RecordPptResponse.class);
            if (response != null) {
                if ("200".equals(response.getStatus_code() + "")) {
                    RecordPptData data = response.data;
                    // Null data returns before any activity field is changed.
                    if ( data == null ) {
                        return;
                    }
                    // Unlike cursorEvents, eventBeans is stored without a null check, although the
                    // handler's tick loop iterates over it.
                    activity.pptList = data.ppt;
                    activity.eventBeans = data.event;
                    activity.cursorEvents = data.cursor_events;
                    if ( activity.cursorEvents == null ) {
                        activity.cursorEvents = new ArrayList<>(); // 初始化一个空数组，避免空指针
                    }
                    activity.titleView.setText(data.course_name);
                    activity.courseNumView.setText(data.course_num);
                    activity.teacherName.setText(data.teacher_name);
                    if ( !TextUtils.isEmpty(data.teacher_img)) {
                        activity.imageLoader.display(activity.teacherAvatar,data.teacher_img);
                    }

                    //设置背景图片
                    if ( !TextUtils.isEmpty(data.background_url)) {
                        ImageLoader.getInstance().displayImage(data.background_url, activity.belowWebImage);
                    }
                    // The tracking parameters carry the lesson type "delayed", the same value that
                    // handler code 115 checks.
                    NativeBridge.trackEventMap(activity,"course_lessonDetail_beginLesson",EventParams.build("course_lessonDetail_beginLesson",activity.lessonId,"","course_lessonDetail",data.course_num, "delayed"));

                    activity.resourceUrl = data.resource;
                    // With a null or empty page list nothing below runs, so neither a page load
                    // nor the audio check happens.
                    if (activity.pptList != null && activity.pptList.size() > 0) {
                        activity.audioUrls = data.push_url;

                        // 有ppt附件且尚未下载成功时需要重新下载
                        boolean res = activity.resourceUrl != null && !TextUtils.isEmpty(activity.resourceUrl.trim());
                        DownloadInfo downloadInfo = activity.downloadManager.getDownloadInfoByFilename("ppt_resources.zip", activity.lessonId);
                        // isAlready is true only when a record exists and its state is SUCCESS; a
                        // failed or unfinished record counts as not downloaded.
                        boolean isAlready = (downloadInfo != null
                                && (downloadInfo == null || downloadInfo.getState() == HttpHandler.State.SUCCESS));
                        boolean needDownload = res & !isAlready;

                        if (needDownload) {
                            // 如果有旧的下载记录，先删除再重新下载
                            if ( downloadInfo != null ) {
                                activity.downloadManager.removeDownload(downloadInfo);
                            }
                            activity.audioCache.download(activity, activity.lessonId, activity.resourceUrl, true, "ppt_resources.zip");
                            activity.audioCache.setDownloadListener(new PptDownloadCallback(this));
                        } else {
                            if ( res && downloadInfo != null ) {
                                DebugLog.logDebug("ppt附件已存在");
                                activity.basePath = downloadInfo.getFileSavePath();
                            } else {
                                DebugLog.logDebug("没有ppt附件,不需要下载");
                                activity.basePath = ""; // 没有资源，需要设置一下为空！
                            }
                            // pageIndex ends at 0 in both branches; a stored lesson also has its
                            // playTime and currentPage reset to 0 on the loaded object.
                            activity.lesson = activity.lessonDb.findLesson(activity.lessonId);
                            if ( activity.lesson != null ) {
                                activity.lesson.playTime = 0;
                                activity.lesson.currentPage = 0;
                                activity.pageIndex = activity.lesson.currentPage;
                            } else {
                                activity.pageIndex = 0;
                            }
                            activity.handler.sendEmptyMessage(114);
                            // On this path nothing is downloaded, so the loading dialog is hidden
                            // here before the audio check.
                            if ( activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.cancel();
                            }
                            activity.checkAudioDownload();
                        }
                    }


                }

            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if ( activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFinish() {
        if ( activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onRequestError(ResultHolder holder) {
        if ( activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        ToastUtils.showError(activity, holder);
    }
}
