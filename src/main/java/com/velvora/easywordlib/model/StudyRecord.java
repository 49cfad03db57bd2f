/*
 * Serializable record of one study attempt: an int wid, an int sec and a pass flag, with plain
 * accessors and a toString that lists all three.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

public class StudyRecord implements Serializable {
	private static final long serialVersionUID = 1858850176249021645L;
	
	private int wid;
	private int sec;
	private boolean is_passed;
	
	public int getWid() {
		return wid;
	}
	public void setWid(int wid) {
		this.wid = wid;
	}
	public int getSec() {
		return sec;
	}
	public void setSec(int sec) {
		this.sec = sec;
	}
	/**
	 * Named isIs_passed, so bean tools map it to the is_passed property.
	 */
	public boolean isIs_passed() {
		return is_passed;
	}
	public void setIs_passed(boolean is_passed) {
		this.is_passed = is_passed;
	}
	@Override
	public String toString() {
		return "StudyRecord [wid=" + wid + ", sec=" + sec + ", is_passed="
				+ is_passed + "]";
	}
	
}
