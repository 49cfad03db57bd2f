/*
 * State of the word group being studied: user, book and group ids, a display number, status, days,
 * total, passed and temp_status as ints, plus the dictionary update time, the WordBean list, the
 * new and known word strings and the group uid. Unlike WordGroupBean, the counters here are ints,
 * so an unset one reads as 0 rather than null. Nothing is computed: the accessors only store and
 * return values.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

public class WordStudyingData implements Serializable{

	private static final long serialVersionUID = 7915116038226135018L;
	/**
	 * @Fields uid : 用户ID
	 */
	private int uid;
	/**
	 * @Fields wtid : 单词本id
	 */
	private int wtid;
	/**
	 * @Fields wgid : 词组id
	 */
	private int wgid;
	/**
	 * @Fields wgid_display : 词组显示的id
	 */
	private int wgid_display;
	/**
	 * @Fields status : 状态
	 */
	private int status;
	/**
	 * @Fields days : 学习天数
	 */
	private int days;
	/**
	 * @Fields total : 总数
	 */
	private int total;
	/**
	 * @Fields passed : 是否通过
	 */
	private int passed;
	/**
	 * @Fields temp_status : 状态
	 */
	private int temp_status;
	/**
	 * @Fields last_modified : 字典中的最后一次更新时间
	 */
	private String last_modified;
	/**
	 * @Fields words : 词组List
	 */
	private List<WordBean> words;
	
	/**
	 * new words
	 */
	private String new_words;
	/**
	 * known words 
	 */
	private String known_words;
	/**
	 * wordgid_uid
	 */
	private String wguid;
	
	
	/**
	 * known_words and new_words are strings, not counts or lists, so any numeric or list use needs
	 * parsing elsewhere.
	 */
	public String getKnown_words() {
		return known_words;
	}
	public void setKnown_words(String known_words) {
		this.known_words = known_words;
	}
	public String getNew_words() {
		return new_words;
	}
	public void setNew_words(String new_words) {
		this.new_words = new_words;
	}
	/**
	 * wguid is a string uid kept alongside the int wgid. Neither is derived from the other, so the
	 * two can disagree if set separately.
	 */
	public String getWguid() {
		return wguid;
	}
	
	public void setWguid(String wguid) {
		this.wguid = wguid;
	}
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
	public int getWgid() {
		return wgid;
	}
	public void setWgid(int wgid) {
		this.wgid = wgid;
	}
	/**
	 * wgid_display is the number shown for the group, separate from the wgid id.
	 */
	public int getWgid_display() {
		return wgid_display;
	}
	public void setWgid_display(int wgid_display) {
		this.wgid_display = wgid_display;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * passed is an int here but a String in WordGroupBean, so copying between the two needs a
	 * conversion.
	 */
	public int getPassed() {
		return passed;
	}
	public void setPassed(int passed) {
		this.passed = passed;
	}
	public int getTemp_status() {
		return temp_status;
	}
	public void setTemp_status(int temp_status) {
		this.temp_status = temp_status;
	}
	public String getLast_modified() {
		return last_modified;
	}
	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}
	/**
	 * Returns the stored list itself, or null if setWords was never called.
	 */
	public List<WordBean> getWords() {
		return words;
	}
	public void setWords(List<WordBean> words) {
		this.words = words;
	}
	/**
	 * Prints the whole words list and ends with wguid, so output for a large group can be long.
	 */
	@Override
	public String toString() {
		return "WordStudyingData [uid=" + uid + ", wtid=" + wtid + ", wgid="
				+ wgid + ", wgid_display=" + wgid_display + ", status="
				+ status + ", days=" + days + ", total=" + total + ", passed="
				+ passed + ", temp_status=" + temp_status + ", last_modified="
				+ last_modified + ", words=" + words + ", known_words="
				+ known_words + ", new_words=" + new_words + ", wguid="
				+ wguid + "]";
	}
	
	
	
}
