package com.velvora.service.offline;

import java.util.List;

/**
 * @description 格式化json数据实体类
 * 
 */
public class LocalData {

	public LocalData$HeadersEntity headers;//头信息
	public List<LocalData$LearningRecordEntity> learning_record=null;
	public List<LocalData$BehaviorRecordEntity> behavior_record=null;
	

	
}
