package com.velvora.module_tasksystem.view;

/**
 * One lyric line: its start time in milliseconds, that time as "mm:ss", the English line and its
 * Chinese translation.
 */
public class LrcRow {
    public long time;
    public String strTime;
    public String content;
    public String contentCh;

    public void setTime(long time) {
        this.time = time;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentCh(String contentCh) {
        this.contentCh = contentCh;
    }
}
