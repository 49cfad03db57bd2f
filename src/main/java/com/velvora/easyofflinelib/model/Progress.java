/*
 * Holds one user's study progress counters for a word library, identified by wtid, plus creation
 * and update dates. The fastjson JSONField annotations fix how the two dates are written and
 * parsed as text.
 */
package com.velvora.easyofflinelib.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Date;
import java.sql.Timestamp;

public class Progress {

	/**
	 * These are boxed Integer fields, so they default to null and an absent value can be told
	 * apart from zero.
	 */
	public Integer wtid;

	public Integer days_studied;

	public Integer word_new;

	public Integer word_known;

	public Integer user_id;

	public Integer word_complete;

	public Integer word_studying;

	public Integer wgroups;

	/**
	 * 创建日期
	 */
	@JSONField(format="yyyy-MM-dd")  
	public Date create_time;

	/**
	 * 更新日期
	 */
	@JSONField(format="yyyy-MM-dd HH:mm:ss")  
	public Timestamp update_time;
	@Override
	public String toString() {
		return "Progress [wtid=" + wtid + ", days_studied=" + days_studied
				+ ", word_new=" + word_new + ", word_known=" + word_known
				+ ", user_id=" + user_id + ", word_complete=" + word_complete
				+ ", word_studying=" + word_studying + ", wgroups=" + wgroups
				+ ", create_time=" + create_time + ", update_time="
				+ update_time + "]";
	}

	
}
