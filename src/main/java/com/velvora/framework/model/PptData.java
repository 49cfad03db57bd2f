package com.velvora.framework.model;

import java.util.List;

/**
 * A live lesson: slides, the events so far, header fields and the chat signature.
 */
public class PptData {

    public List<PptBean> ppt;
    public List<EventBean> event;
    /** seconds since the lesson began */
    public String now_time;
    public String course_name;
    public String course_num;
    public String teacher_id;
    public String teacher_name;
    public String teacher_img;
    public String background_url;
    /** url of the slides' resource zip */
    public String resource;
    public String user_signature;

}
