package com.velvora.model;

/** Reply of /cetprocess. */
public class PracticeInfo {
    public String is_success;
    public PracticeBean data;
}
