/*
 * Drives AllExercisesFragment2's download indicator while an audio file downloads to savePath: the
 * icon is hidden behind loadingLayout at start and shown again when the request ends. A failure
 * logs the error, clears audioDownloaded and shows a toast. A success switches to the completed
 * icon and records the file for the current group through audioFileDao.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;

import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.AudioFile;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioDownloadCallbackB extends RequestCallBack<File> {
    final AllExercisesFragment2 fragment;
    final String savePath;

    AudioDownloadCallbackB(AllExercisesFragment2 fragment, String savePath) {
        this.fragment = fragment;
        this.savePath = savePath;
    }

    @Override
    public void onStart() {
        this.fragment.downloadIcon.setVisibility(View.GONE);
        this.fragment.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logError(error.getMessage() + "-----" + msg);
        // Clearing audioDownloaded leaves the audio marked as not downloaded after the failure.
        this.fragment.audioDownloaded = false;
        DialogHelper.showToastRes(this.fragment.context, R.string.listen_download_fail);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.downloadIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<File> info) {
        this.fragment.downloadIcon.setImageResource(R.drawable.download_complete_icon);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.downloadIcon.setVisibility(View.VISIBLE);

        // The saved record pairs the current group's id and category with the local path, so
        // currentGroup must still be set when the request finishes.
        AudioFile audioFile = new AudioFile();
        audioFile.g_id = this.fragment.currentGroup.group_id;
        audioFile.category_id = this.fragment.currentGroup.category_id;
        audioFile.audiofile = this.savePath;
        this.fragment.audioFileDao.saveAudioFile(audioFile);
    }
}
