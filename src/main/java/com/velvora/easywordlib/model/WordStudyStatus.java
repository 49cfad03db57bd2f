package com.velvora.easywordlib.model;


/**
 * Where the first study of a group stands, handed from the card page to the detail page.
 */
public class WordStudyStatus {

    private int max;
    private int progress;
    private int status;
    private String wguid;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWguid() {
        return wguid;
    }

    public void setWguid(String wguid) {
        this.wguid = wguid;
    }
}
