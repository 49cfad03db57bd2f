/*
 * Serializable container for a list of WordGroup entries, with uid, wtid, a total and a
 * last_modified string. total is stored on its own and is not computed from w_groups.size(), so
 * the two can disagree unless callers keep them in step.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

public class ReviewGroupBean implements Serializable {
	
	private int uid;
	private int wtid;
	private int total;
	private String last_modified;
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
	 * Returns the stored list reference, which is null if it was never set.
	 */
	public List<WordGroup> getW_groups() {
		return w_groups;
	}

	/**
	 * Stores the caller's list as is, without copying.
	 */
	public void setW_groups(List<WordGroup> w_groups) {
		this.w_groups = w_groups;
	}

	@Override
	public String toString() {
		return "ReviewGroupBean [uid=" + uid + ", wtid=" + wtid + ", total="
				+ total + ", last_modified=" + last_modified + ", w_groups="
				+ w_groups + "]";
	}

}
