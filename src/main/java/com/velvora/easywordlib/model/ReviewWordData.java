/*
 * Holds one review step's state: a wguid, a finished flag, an int review marker and the wguid of
 * the step after it.
 */
package com.velvora.easywordlib.model;

public class ReviewWordData {
	private String wguid;
	private boolean isFinish;
	private int isReview;
	private String nextWguid;
	
	/**
	 * Leaves nextWguid null, so set it afterwards through setNextWgid.
	 */
	public ReviewWordData(String wguid,boolean isFinish,int isReview){
		this.wguid = wguid;
		this.isFinish = isFinish;
		this.isReview = isReview;
	}
	
	public ReviewWordData() {
		
	}
	
	/**
	 * The accessors for nextWguid are spelled getNextWgid and setNextWgid, so bean-based tools see
	 * the property as nextWgid.
	 */
	public String getNextWgid() {
		return nextWguid;
	}
	
	public void setWguid(String wguid) {
		this.wguid = wguid;
	}
	
	public void setNextWgid(String nextWguid) {
		this.nextWguid = nextWguid;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	public String getWguid() {

		return wguid;
	}

	@Override
	public String toString() {
		return "ReviewWordData [wguid=" + wguid + ", isFinish=" + isFinish
				+ ", isReview=" + isReview + ", nextWguid=" + nextWguid + "]";
	}
	
	
}
