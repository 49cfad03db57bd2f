/*
 * Carries one word's display and progress values for a review screen as a mutable bean. Callers
 * either pass all eight values to the full constructor, or start from the empty one and fill
 * fields by setter. Nothing is validated or derived, and every getter returns exactly what was
 * last stored.
 */
package com.velvora.easywordlib.model;

public class ReviewToWordData {
	private String wordString;
	private String soundmarkString;
	private int currentPosition;
	private String wguid;
	private String status;
	/**
	 * An int flag, not a boolean, and the class puts no limit on its values.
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
	 * Leaves the strings null and the ints 0 until setters run.
	 */
	public ReviewToWordData() {
		super();
	}


	/**
	 * Arguments are positional and wguid sits fourth, between currentPosition and status.
	 * Neighbouring arguments share types, so swapped String or int arguments still compile and
	 * land in the wrong field.
	 */
	public ReviewToWordData(String wordString, String soundmarkString,
			int currentPosition, String wguid, String status, int isReview,
			int total, int progress) {
		super();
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
