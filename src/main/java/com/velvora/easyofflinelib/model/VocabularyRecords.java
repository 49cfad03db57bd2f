/*
 * Serializable per-word vocabulary record: the word, its practice and correct-answer counts, a
 * deletion flag, and its creation and update times.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

public class VocabularyRecords implements Serializable{
	
	/**
	 * Uses java.sql Timestamp for the update time and java.sql Date for the creation day, unlike
	 * the java.util Date used in ProgressJson and Question.
	 */
	public Timestamp update_time;//	        数据更新时间
	public int practice_count;//	        练习次数
	public boolean is_deleted;//	 	当前单词是否被删除
	public Date create_time;//	        新词创建时间
	public int right_count;//	        回答正确次数
	public String word;//	 	单词内容
	
	@Override
	public String toString() {
		return "VocabularyRecords [update_time=" + update_time
				+ ", practice_count=" + practice_count + ", is_deleted="
				+ is_deleted + ", create_time=" + create_time
				+ ", right_count=" + right_count + ", word=" + word + "]";
	}

}
