package com.velvora.framework.model;

import java.io.Serializable;

/**
 * 开播提醒
 */
public class CourseBell implements Serializable {
    /**
     * ishow = true 显示
     * ishow = false 不显示
     */
    public boolean is_show;
    /**
     * One entry per course in CourseRedData.courses.
     */
    public String course_id;
}
