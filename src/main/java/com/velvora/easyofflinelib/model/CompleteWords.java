package com.velvora.easyofflinelib.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * One row of e_word_complete: the ids of the words a user has mastered.
 */
public class CompleteWords {

	public Integer user_id;

	public Integer word_count;

	/** JSON array of word ids */
	public String word_list;

	@JSONField(format = "yyyy-MM-dd")
	public Date create_time;

	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	public Date update_time;

}
