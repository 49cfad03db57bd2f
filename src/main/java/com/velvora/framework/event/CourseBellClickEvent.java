/*
 * Event carrying the id of the course whose bell was clicked. The no-argument form leaves it null.
 */
package com.velvora.framework.event;

/**
 * 课程铃铛点击事件
 */
public class CourseBellClickEvent {
    public String course_id;

    public CourseBellClickEvent() {
    }

    public CourseBellClickEvent(String course_id) {
        this.course_id = course_id;
    }
}
