package com.velvora.framework.model;

import java.io.Serializable;
import java.util.List;

public class CourseRedData implements Serializable{
    /**key*/
    public static final String RED_IS_LIVE = "red_is_live";
    /**
     * 是否直播 yes 是 no 否
     */
    public String is_live;
    /**
     * {"course_id":"1","is_show":false}
     */
    public List<CourseBell> courses;
}
