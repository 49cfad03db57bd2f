/*
 * Plain public fields, none checked or computed here. create_time is read and written with the
 * time of day to the second, while review_date keeps only the day.
 */
package com.velvora.easyofflinelib.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * A word group as the offline engine returns it.
 */
public class BasicGroupJson {

	public String wguid;

	public Integer wgid_display;

	public Integer status;

	public Integer temp_status;

	public Integer total;

	public Integer passed;

	public String known_words;

	public String new_words;

	public Integer days;

	public List<String> word_list;

	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	public Timestamp create_time;

	@JSONField(format = "yyyy-MM-dd")
	public Date review_date;

}
