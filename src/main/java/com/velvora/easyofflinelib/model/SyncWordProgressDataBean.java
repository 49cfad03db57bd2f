/*
 * Word progress sync payload bundling a user id, a Progress record, the completed review words and
 * the last upload time, with toString for logging.
 */
package com.velvora.easyofflinelib.model;

public class SyncWordProgressDataBean {

	public int uid;

	public Progress progress;

	public CompleteWords complete_words;// 已完成的复习单词

	public long last_upload_time;

	@Override
	public String toString() {
		return "SyncWordProgressDataBean [uid=" + uid + ", progress="
				+ progress + ", complete_words=" + complete_words
				+ ", last_upload_time=" + last_upload_time + "]";
	}

	

	

}
