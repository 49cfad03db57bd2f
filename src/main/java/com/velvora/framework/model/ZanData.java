package com.velvora.framework.model;

/**
 * Likes of a lesson and the number of people in it.
 */
public class ZanData {

    public int praise;
    public String outnumber;

}
