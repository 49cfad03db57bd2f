/*
 * Event that carries either a course id or a React Native WritableMap. Each one-argument
 * constructor sets only its own field and leaves the other null; the no-argument form leaves both
 * null.
 */
package com.velvora.framework.model;

import com.facebook.react.bridge.WritableMap;

/**
 *
 * 我的课程课前测试
 */
public class CourseOpenAppEvent {
    private String course_id;
    private WritableMap map;

    public String getCourse_id() {
        return course_id;
    }

    public WritableMap getMap() {
        return map;
    }

    public CourseOpenAppEvent(String course_id) {
        this.course_id = course_id;
    }

    public CourseOpenAppEvent(WritableMap map) {
        this.map = map;
    }

    public CourseOpenAppEvent() {
    }
}
