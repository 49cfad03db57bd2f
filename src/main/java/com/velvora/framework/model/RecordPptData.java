package com.velvora.framework.model;

import java.util.List;

/**
 * A recorded lesson: slides, timed events, pen points ([time ms, x, y]) and the teacher's audio.
 */
public class RecordPptData {

    public List<PptBean> ppt;
    public List<EventBean> event;
    public List<List<String>> cursor_events;
    public List<String> push_url;
    public String course_name;
    public String course_num;
    public String teacher_name;
    public String teacher_img;
    public String background_url;
    public String resource;

}
