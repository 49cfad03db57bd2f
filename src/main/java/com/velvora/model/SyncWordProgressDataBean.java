/*
 * Data sent when uploading word progress: the user id, a Progress, the completed words and the
 * previous sync timestamp. Unlike its sibling beans it is not Serializable. toString relies on the
 * nested types' own toString.
 */
package com.velvora.model;

import com.velvora.word.offline.bean.CompleteWords;
import com.velvora.word.offline.bean.Progress;

/**
 * 单词进度上传同步的内部数据实体
 */
public class SyncWordProgressDataBean {

	public int uid;//用户id
	public Progress progress;//进度
	public CompleteWords complete_words;//已完成单词列表
	public long last_upload_time;//上一次的同步时间戳
	@Override
	public String toString() {
		return "SyncWordProgressDataBean [uid=" + uid + ", progress="
				+ progress + ", complete_words=" + complete_words
				+ ", last_upload_time=" + last_upload_time + "]";
	}
	
	
}
