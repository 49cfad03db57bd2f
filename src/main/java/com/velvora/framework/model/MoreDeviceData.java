package com.velvora.framework.model;

/**
 * The device and user last registered in a lesson.
 */
public class MoreDeviceData {

    public String device_id;
    public String uid;

}
