/*
 * Drives the download-icon and loading UI around one xUtils file download of the fragment's audio.
 * On failure it logs the message, clears audioReady, shows the download-failed toast and restores
 * the download icon. On success it shows the completed icon and stores an AudioFile record through
 * the fragment's audioStore.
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

class AllAnswerAudioDownloadCallback extends RequestCallBack<File> {
    final AllAnswerFragment fragment;
    final String audioPath;

    AllAnswerAudioDownloadCallback(AllAnswerFragment allAnswerFragment, String audioPath) {
        this.fragment = allAnswerFragment;
        this.audioPath = audioPath;
    }

    @Override
    public void onStart() {
        this.fragment.downloadIcon.setVisibility(View.GONE);
        this.fragment.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logError(error.getMessage() + "-----" + msg);
        this.fragment.audioReady = false;
        DialogHelper.showToastRes(this.fragment.context, R.string.listen_download_fail);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.downloadIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        this.fragment.downloadIcon.setImageResource(R.drawable.download_complete_icon);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.downloadIcon.setVisibility(View.VISIBLE);
        // The saved record pairs the constructor's audioPath with the task group's group_id and
        // category_id. The downloaded File in responseInfo is not consulted.
        AudioFile audioFile = new AudioFile();
        audioFile.g_id = this.fragment.taskGroup.group_id;
        audioFile.category_id = this.fragment.taskGroup.category_id;
        audioFile.audiofile = this.audioPath;
        this.fragment.audioStore.saveAudioFile(audioFile);
    }
}
