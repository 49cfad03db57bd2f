package com.velvora.service.offline;

import com.alibaba.fastjson.JSONObject;

/**
 * @description 格式化json数据实体类
 * 
 */
public class LocalData$BehaviorRecordEntity {

	public String uid;
	public String event_code;
	public JSONObject parameters;
	public String happen_time;
	
}
