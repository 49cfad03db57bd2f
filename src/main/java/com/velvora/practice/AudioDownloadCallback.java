/*
 * Receives the result of an audio file download for the practice fragment. On failure it logs the
 * error, clears the fragment's downloaded flag and shows a toast. On success it switches the
 * download icon to its finished image and saves a record that links the local path to the current
 * group and its category in the audio file table.
 */
package com.velvora.practice;

import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.model.AudioFile;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class AudioDownloadCallback extends RequestCallBack<File> {

    final PracticeFragment fragment;
    final String path;

    AudioDownloadCallback(PracticeFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DebugLog.logError(error.getMessage()+"-----"+msg);
        fragment.audioDownloaded = false;
        UiHelper.showToastRes(fragment.context,
                R.string.listen_download_fail);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        fragment.downloadIcon.setImageResource(R.drawable.download_complete_icon);
        // 更新数据库下载字段
        AudioFile audiofile = new AudioFile();
        // g_id is turned into text for the record, while group_cate is stored as it is.
        audiofile.g_id = fragment.groupData.group.g_id+"";
        audiofile.category_id = fragment.groupData.group.group_cate;
        audiofile.audiofile = path;
        fragment.audioFileDao.saveAudioFile(audiofile);
    }
}
