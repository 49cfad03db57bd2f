/*
 * Carries the live flag as a String, not a boolean. It stays null with the default constructor.
 */
package com.velvora.framework.event;

/**
 * 课程是否变为直播
 */
public class CourseRedEvent {
    public String is_live;

    public CourseRedEvent() {
    }

    public CourseRedEvent(String is_live) {
        this.is_live = is_live;
    }
}
