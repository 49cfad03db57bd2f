/*
 * Plain reply holding checksum, url, timestamp, status and message; it does not extend
 * BaseResponse.
 */
package com.velvora.framework.model;

public class CourseResponse {
    public String checksum;
    public String url;
    public int timestamp;
    public int status;
    public String msg;
}
