package com.velvora.model;

/** A downloaded audio file of a question group. */
public class AudioFile {
    public String g_id;
    public String category_id;
    public String audiofile;
}
