package com.velvora.model;

/** Progress of one practice category, e.g. question_type "cet_reading_filling". */
public class PracticeData {
    public String question_type;
    public int finish_num;
    public int position;
    public int group_no;
}
