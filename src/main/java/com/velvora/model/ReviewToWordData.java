/*
 * Carries the data passed when moving from review to the word-learning screen: the word, its
 * phonetic string, a position, the group uid, a status, a review flag and total and progress
 * counts. Fill it through the eight-argument constructor or through the setters. No value is
 * checked or derived.
 */
package com.velvora.model;

/**
 * @Description: 复习转学习的界面需要的跳转数据类型
 *               
 */
public class ReviewToWordData {
	
	private String wordString;
	private String soundmarkString;
	private int currentPosition;
	private String wguid;
	private String status;
	/**
	 * isReview is an int rather than a boolean, so nothing here limits which values callers use as
	 * flags.
	 */
	private int isReview;
	private int total;
	private int progress;
	
	
	
	
	public String getWguid() {
		return wguid;
	}
	public void setWguid(String wguid) {
		this.wguid = wguid;
	}
	/**
	 * The no-argument form leaves the strings null and the ints 0, so callers must set every field
	 * they later read.
	 */
	public ReviewToWordData() {
	
	}
	
	/**
	 * Arguments map one-to-one onto the fields in declaration order. currentPosition, isReview,
	 * total and progress are all ints, and the last three sit side by side, so swapping two of
	 * them still compiles.
	 */
	public ReviewToWordData(String wordString, String soundmarkString,
			int currentPosition, String wguid, String status, int isReview,
			int total, int progress) {
		this.wordString = wordString;
		this.soundmarkString = soundmarkString;
		this.currentPosition = currentPosition;
		this.wguid = wguid;
		this.status = status;
		this.isReview = isReview;
		this.total = total;
		this.progress = progress;
	}
	public String getWordString() {
		return wordString;
	}
	public void setWordString(String wordString) {
		this.wordString = wordString;
	}
	public String getSoundmarkString() {
		return soundmarkString;
	}
	public void setSoundmarkString(String soundmarkString) {
		this.soundmarkString = soundmarkString;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getIsReview() {
		return isReview;
	}
	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	@Override
	public String toString() {
		return "ReviewToWordData [wordString=" + wordString
				+ ", soundmarkString=" + soundmarkString + ", currentPosition="
				+ currentPosition + ", wguid=" + wguid + ", status=" + status
				+ ", isReview=" + isReview + ", total=" + total + ", progress="
				+ progress + "]";
	}
	
	
	 
}
