/*
 * Records one word's study result: the word id, a seconds count and whether the word passed.
 */
package com.velvora.model;

import java.io.Serializable;

public class StudyRecord implements Serializable{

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
	 * The getter is isIs_passed because the field name already starts with is_. Renaming the field
	 * changes this accessor's name too.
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
