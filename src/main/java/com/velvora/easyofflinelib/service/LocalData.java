/*
 * The data model that fastjson serializes as the body of the /collect upload: one header block
 * describing the device, app and user, plus lists of learning, exception and behavior records. The
 * public field names are used as the JSON keys, so renaming a field changes the wire format.
 */
package com.velvora.easyofflinelib.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LocalData {
    public HeadersEntity headers;
    public List<LearningRecordEntity> learning_record;
    public List<ExceptionRecordEntity> exception_record;
    public List<BehaviorRecordEntity> behavior_record;


    public static class HeadersEntity {
        public String android_md5_sign;
        public String android_cid;
        public String build_number;
        public String channel_name;
        public String device;
        public String device_id;
        public String system;
        public String system_version;
        public String app_name;
        public String login_key;
        public String uid;
        /**
         * Being a JSONObject, the device info is embedded as a nested object rather than a quoted
         * string.
         */
        public JSONObject umeng_open_id;
    }

    public static class LearningRecordEntity {
        public String uid;
        public String type;
        public String start_time;
        public String finish_time;
        public JSONObject parameters;
    }

    public static class ExceptionRecordEntity {
        public String uid;
        public String error_code;
        public String message;
        public String happen_time;
    }

    public static class BehaviorRecordEntity {
        public String uid;
        public String event_code;
        public String happen_time;

        public JSONObject parameters;


    }

}
