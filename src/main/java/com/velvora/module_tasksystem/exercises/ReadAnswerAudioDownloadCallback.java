/*
 * Manages the download button and loading frame around one xUtils file download of the activity's
 * audio. On failure it logs the message, clears audioDownloaded, shows the download-failed toast
 * using the activity as its context, and restores the button. On success it shows the completed
 * icon and saves an AudioFile record through the activity's DAO.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;

import com.velvora.R;
import com.velvora.model.AudioFile;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ReadAnswerAudioDownloadCallback extends RequestCallBack<File> {
    final ReadAnswerAnlysisActivity2 activity;
    final String audioPath;

    ReadAnswerAudioDownloadCallback(ReadAnswerAnlysisActivity2 activity, String audioPath) {
        this.activity = activity;
        this.audioPath = audioPath;
    }

    @Override
    public void onStart() {
        this.activity.downloadButton.setVisibility(View.GONE);
        this.activity.loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logError(error.getMessage() + "-----" + msg);
        this.activity.audioDownloaded = false;
        DialogHelper.showToastRes(this.activity, R.string.listen_download_fail);
        this.activity.loadingFrame.setVisibility(View.GONE);
        this.activity.downloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        this.activity.downloadButton.setImageResource(R.drawable.download_complete_icon);
        this.activity.loadingFrame.setVisibility(View.GONE);
        this.activity.downloadButton.setVisibility(View.VISIBLE);
        // The record pairs the constructor's audioPath with the group's group_id and category_id.
        // The File in responseInfo is not read.
        AudioFile audioFile = new AudioFile();
        audioFile.g_id = this.activity.groupDesc.group_id;
        audioFile.category_id = this.activity.groupDesc.category_id;
        audioFile.audiofile = this.audioPath;
        this.activity.audioFileDao.saveAudioFile(audioFile);
    }
}
