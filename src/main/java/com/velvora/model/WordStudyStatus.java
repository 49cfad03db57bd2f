package com.velvora.model;

import java.io.Serializable;

/** Where the first study of a word group stands: its group, status and progress of max. */
public class WordStudyStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private String wguid;
    private int status;
    private int progress;
    private int max;

    public String getWguid() { return wguid; }
    public void setWguid(String wguid) { this.wguid = wguid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
}
