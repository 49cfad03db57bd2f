/*
 * One user's word group in a word library. The new, known and temporarily passed words are stored
 * as strings, alongside status fields, an expiry flag, a timezone and dates. The fastjson
 * JSONField formats fix how the dates map to text.
 */
package com.velvora.easyofflinelib.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Date;
import java.sql.Timestamp;

public class WordGroup {
	public String wguid;

	public Integer wtid;

	public Integer user_id;

	public Integer new_word_count;

	public String new_words;

	public String known_words;

	public String temp_passed_words;

	public Integer temp_passed_count;

	public Integer status;

	public Integer temp_status;

	public boolean is_expired;

	public Integer timezone;

	/**
	 * review_date keeps only the day in yyyy-MM-dd, while create_time and update_time keep time to
	 * the second, matching the java.sql Date versus Timestamp types.
	 */
	@JSONField(format = "yyyy-MM-dd")
	public Date review_date;

	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	public Timestamp create_time;

	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	public Timestamp update_time;

	@Override
	public String toString() {
		return "WordGroup [wguid=" + wguid + ", wtid=" + wtid + ", user_id="
				+ user_id + ", new_word_count=" + new_word_count
				+ ", new_words=" + new_words + ", known_words=" + known_words
				+ ", temp_passed_words=" + temp_passed_words
				+ ", temp_passed_count=" + temp_passed_count + ", status="
				+ status + ", temp_status=" + temp_status + ", is_expired="
				+ is_expired + ", timezone=" + timezone + ", review_date="
				+ review_date + ", create_time=" + create_time
				+ ", update_time=" + update_time + "]";
	}

}
