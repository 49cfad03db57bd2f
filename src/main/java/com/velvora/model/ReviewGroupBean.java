/*
 * Holds one review batch: the user and word-table ids, a count of unmastered words, the dictionary
 * update time and the list of word groups to review. Everything is set and read through plain
 * accessors, and nothing is checked or computed.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

/**
 * 复习的组
 */
public class ReviewGroupBean implements Serializable{

	/**
	 * @Fields uid : 用户ID
	 */
	private int uid;
	/**
	 * @Fields wtid : 词表
	 */
	private int wtid;
	/**
	 * @Fields total : 未掌握单词总数
	 */
	private int total;
	/**
	 * @Fields last_modified : 字典里面的更新时间
	 */
	private String last_modified;
	/**
	 * @Fields w_groups : 该组中的单词
	 */
	private List<WordGroup> w_groups;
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
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getLast_modified() {
		return last_modified;
	}
	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}
	/**
	 * Returns the list reference the bean holds, so changes made through it show up here. It is
	 * null if setW_groups was never called.
	 */
	public List<WordGroup> getW_groups() {
		return w_groups;
	}
	public void setW_groups(List<WordGroup> w_groups) {
		this.w_groups = w_groups;
	}
	/**
	 * Prints the group list through its own toString, so each WordGroup's text is included and
	 * long batches give long output.
	 */
	@Override
	public String toString() {
		return "ReviewGroupBean [uid=" + uid + ", wtid=" + wtid + ", total="
				+ total + ", last_modified=" + last_modified + ", w_groups="
				+ w_groups + "]";
	}
	
	
}
