package com.velvora.framework.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One lesson download: its url, the file it is saved to and how far it got.
 */
public class DownloadInfo {

    long id;
    String lessonId;
    String downloadUrl;
    String fileName;
    String fileSavePath;
    HttpHandler.State state = HttpHandler.State.WAITING;
    boolean autoResume;
    boolean autoRename;
    HttpHandler<File> handler;

    public HttpHandler.State getState() {
        return state;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
