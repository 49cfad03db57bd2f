/*
 * Holds one event code and its time as a string, plus free-form JSON parameters.
 */
package com.velvora.framework.model;

import com.alibaba.fastjson.JSONObject;

/**
 * One lesson monitoring event.
 */
public class MonitorRecord {

    public String event_code;
    public String happen_time;
    public JSONObject parameters;

}
