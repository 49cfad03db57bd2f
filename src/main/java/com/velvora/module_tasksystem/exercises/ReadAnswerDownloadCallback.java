/*
 * xUtils download callback for an answer audio file of ReadAnswerAnlysisActivity. onStart swaps
 * the download button for the loading container. A failure logs the error, clears audioDownloaded,
 * shows the download-failure toast and swaps the views back. A success shows the complete icon and
 * saves an AudioFile record through the activity's DAO.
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

class ReadAnswerDownloadCallback extends RequestCallBack<File> {

    final ReadAnswerAnlysisActivity activity;
    final String audioUrl;

    ReadAnswerDownloadCallback(ReadAnswerAnlysisActivity activity,
                               String audioUrl) {
        this.activity = activity;
        this.audioUrl = audioUrl;
    }

    @Override
    public void onStart() {
        activity.downloadButton.setVisibility(View.GONE);
        activity.loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logError(error.getMessage() + "-----" + msg);
        // Only the failure path writes this flag in this class; success leaves it as it was.
        activity.audioDownloaded = false;
        DialogHelper.showToastRes(activity,
                R.string.listen_download_fail);
        activity.loadingContainer.setVisibility(View.GONE);
        activity.downloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The same button serves both states: it stays visible and now shows the complete icon.
        activity.downloadButton.setImageResource(R.drawable.download_complete_icon);
        activity.loadingContainer
                .setVisibility(View.GONE);
        activity.downloadButton.setVisibility(View.VISIBLE);
        // Records the download by group and category. It stores audioUrl as given, not the File
        // delivered in responseInfo.
        AudioFile audioFile = new AudioFile();
        // groupDesc must still be set when the download finishes, since both ids are read from it.
        audioFile.g_id = activity.groupDesc.group_id;
        audioFile.category_id = activity.groupDesc.category_id;
        audioFile.audiofile = audioUrl;
        activity.audioFileDao.saveAudioFile(audioFile);
    }
}
