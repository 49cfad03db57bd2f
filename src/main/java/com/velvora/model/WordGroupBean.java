/*
 * Describes one group within a word package. Every field is held as a String, including counts and
 * flags such as total, days and passed. Values are stored and returned unchanged, so any numeric
 * use means parsing them elsewhere, and an unset field reads as null. The words list holds the
 * group's WordBean entries.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.List;

/**
 * 词包中组
 */
public class WordGroupBean implements Serializable {
	/**
	 * @Fields uid : 用户ID
	 */
	private String uid;
	/**
	 * @Fields wtid : 词书id
	 */
	private String wtid;
	/**
	 * @Fields wguid : 每组的UID标识
	 */
	private String wguid;
	/**
	 * @Fields wgid_display : 第几组
	 */
	private String wgid_display;
	/**
	 * @Fields status : 状态
	 */
	private String status;
	/**
	 * @Fields days : 组内单词学习天数
	 */
	private String days;
	/**
	 * @Fields total : 组内总单词数
	 */
	private String total;
	/**
	 * @Fields passed : 是否拼写通过
	 */
	private String passed;
	/**
	 * @Fields temp_status : 表示正在学习与过去学习的已学完的标示
	 */
	private String temp_status;
	/**
	 * @Fields last_modified : 字典里面的更新时间
	 */
	private String last_modified;
	
	/**
	 * new words
	 */
	private String new_words;
	/**
	 * known words 
	 */
	private String known_words;
	

	/**
	 * @Fields words : 每组中的词列表
	 */
	private List<WordBean> words;
	/**
	 * wguid is the group's uid string. It is stored as given, with no format check.
	 */
	public String getWguid() {
		return wguid;
	}
	public void setWguid(String wguid) {
		this.wguid = wguid;
	}
	/**
	 * new_words and known_words are plain strings, not lists. Any use as counts or lists needs
	 * parsing by the caller.
	 */
	public String getNew_words() {
		return new_words;
	}
	public void setNew_words(String new_words) {
		this.new_words = new_words;
	}
	public String getKnown_words() {
		return known_words;
	}
	public void setKnown_words(String known_words) {
		this.known_words = known_words;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getWtid() {
		return wtid;
	}
	public void setWtid(String wtid) {
		this.wtid = wtid;
	}
	public String getWgid_display() {
		return wgid_display;
	}
	public void setWgid_display(String wgid_display) {
		this.wgid_display = wgid_display;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	/**
	 * total is a String here, while WordStudyingData keeps the same field as an int. Parse it
	 * before doing arithmetic, and expect null if it was never set.
	 */
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * passed holds the spelling-pass flag as text, so any test of it has to compare strings, not
	 * ints.
	 */
	public String getPassed() {
		return passed;
	}
	public void setPassed(String passed) {
		this.passed = passed;
	}
	public String getTemp_status() {
		return temp_status;
	}
	public void setTemp_status(String temp_status) {
		this.temp_status = temp_status;
	}
	public String getLast_modified() {
		return last_modified;
	}
	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}
	/**
	 * Returns the stored list itself, so edits through it change this bean. It is null if setWords
	 * was never called.
	 */
	public List<WordBean> getWords() {
		return words;
	}
	public void setWords(List<WordBean> words) {
		this.words = words;
	}
	/**
	 * Prints the words list in full and puts wguid last, so output for a large group can be long.
	 */
	@Override
	public String toString() {
		return "WordGroupBean [uid=" + uid + ", wtid=" + wtid
				+ ", wgid_display=" + wgid_display + ", status=" + status
				+ ", days=" + days + ", total=" + total + ", passed=" + passed
				+ ", temp_status=" + temp_status + ", last_modified="
				+ last_modified + ", words=" + words + ", known_words="
				+ known_words + ", new_words=" + new_words + ", wguid="
				+ wguid + "]";
	}
	
	
	
}
