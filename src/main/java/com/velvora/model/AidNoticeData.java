package com.velvora.model;

/** The financial aid notice; is_show "1" means aid is paused and the notice is shown. */
public class AidNoticeData {
    public AidNoticeBean data;

    public static class AidNoticeBean {
        public String is_show;
        public String notice_title;
        public String notice_content;
    }
}
