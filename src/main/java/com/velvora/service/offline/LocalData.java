/*
 * Shape of the collect upload. buildUploadJson fills one instance and fastjson serializes it, so
 * these field names, including the nested ones, become the JSON keys. HeadersEntity describes the
 * app, the device and the logged-in user. Both record entities hold parameters as a JSONObject, so
 * parameters are written as nested objects rather than strings.
 */
package com.velvora.service.offline;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * @description 格式化json数据实体类
 * 
 */
public class LocalData {

	public HeadersEntity headers;//头信息
	/**
	 * Left null when buildUploadJson finds no such records; fastjson's default output leaves null
	 * fields out.
	 */
	public List<LearningRecordEntity> learning_record=null;
	public List<BehaviorRecordEntity> behavior_record=null;
	

	
	/**
	 * @description 格式化json数据实体类
	 * 
	 */
	public static class HeadersEntity {
		
		public String build_number;
		public String app_name;
		public String channel_name;
		public String device;
		public String device_id;
		public String system;
		public String system_version;
		public String login_key;
		public String uid;
		public String android_cid;
		public String android_md5_sign;
		public JSONObject umeng_open_id;

	}

	/**
	 * @description 格式化json数据实体类
	 * 
	 */
	public static class LearningRecordEntity {

		public String uid;
		public String type;
		public String start_time;
		public String finish_time;
		public JSONObject parameters;
	}

	/**
	 * @description 格式化json数据实体类
	 * 
	 */
	public static class BehaviorRecordEntity {

		public String uid;
		public String event_code;
		public JSONObject parameters;
		public String happen_time;
		
	}
}
