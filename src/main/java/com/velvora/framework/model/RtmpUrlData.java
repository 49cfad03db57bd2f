package com.velvora.framework.model;

/**
 * The live stream of a lesson.
 */
public class RtmpUrlData {

    public String steam_resource;

}
