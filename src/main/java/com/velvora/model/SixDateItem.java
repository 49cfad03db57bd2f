/*
 * Response for the study-plan list. It adds a book id, a user id, the dictionary update time and a
 * list of SixDate agenda entries to BaseResponse, and exposes them only through getters and
 * setters.
 */
package com.velvora.model;

import com.velvora.baselib.core.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description 学习计划列表的数据结构
 *  
 */
public class SixDateItem extends BaseResponse implements Serializable {

	/**
	 * The fixed serialVersionUID keeps previously serialized copies readable after edits that
	 * leave the fields compatible. Change it only when the stored form has to break.
	 */
	private static final long serialVersionUID = -6296912406277336773L;
	/**
	 * @Fields wtid : 词书ID
	 */
	private int wtid;
	/**
	 * @Fields uid : 用户ID
	 */
	private int uid;
	/**
	 * @Fields last_modified : 字典中的更新时间
	 */
	private String last_modified;
	/**
	 * @Fields agenda_list : 任务的文字列表
	 */
	private List<SixDate> agenda_list;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getWtid() {
		return wtid;
	}

	public void setWtid(int wtid) {
		this.wtid = wtid;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public List<SixDate> getAgenda_list() {
		return agenda_list;
	}

	public void setAgenda_list(List<SixDate> agenda_list) {
		this.agenda_list = agenda_list;
	}

}
