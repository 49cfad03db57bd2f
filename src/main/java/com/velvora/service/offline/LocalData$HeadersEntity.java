package com.velvora.service.offline;

import com.alibaba.fastjson.JSONObject;

/**
 * @description 格式化json数据实体类
 * 
 */
public class LocalData$HeadersEntity {
	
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
