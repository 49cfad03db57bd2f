package com.velvora.model;

/** Exam countdown: days left and the exam date. */
public class HomeLimitTime {
    public String days;
    public String time;
}
