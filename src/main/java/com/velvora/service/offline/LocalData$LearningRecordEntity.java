package com.velvora.service.offline;

import com.alibaba.fastjson.JSONObject;

/**
 * @description 格式化json数据实体类
 * 
 */
public class LocalData$LearningRecordEntity {

	public String uid;
	public String type;
	public String start_time;
	public String finish_time;
	public JSONObject parameters;
}
