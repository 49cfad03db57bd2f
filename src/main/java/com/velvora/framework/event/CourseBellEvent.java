/*
 * Event telling listeners whether the course bell should be shown. The default constructor yields
 * false.
 */
package com.velvora.framework.event;

/**
 * 课程铃铛显隐通知
 */
public class CourseBellEvent {

    public boolean is_show;

    public CourseBellEvent() {
    }

    public CourseBellEvent(boolean is_show) {
        this.is_show = is_show;
    }

}
