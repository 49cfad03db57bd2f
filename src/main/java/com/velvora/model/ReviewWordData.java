/*
 * Bundles what is needed to enter learning for a word group: its uid, whether it is the last
 * group, a review flag and the uid of the next group.
 */
package com.velvora.model;

/**
 * 
 * <进入学习需要的数据的封装类>
 * 
 */
public class ReviewWordData {

    private String wguid;//词组的唯一标识
    private boolean isFinish;//是否是最后一组
    private int isReview;//当前单词是否是需要复习的单词
    private String nextWguid;//下一组uid
	
	/**
	 * Leaves nextWguid null; set it afterwards with setNextWgid.
	 */
	public ReviewWordData(String wguid,boolean isFinish,int isReview){
		this.wguid=wguid;
		this.isFinish=isFinish;
		this.isReview=isReview;
	}
	
	public ReviewWordData(){
		
	}
	
	/**
	 * Returns nextWguid, which stays null unless setNextWgid was called. The accessor pair is
	 * spelled Wgid while the field is nextWguid.
	 */
	public String getNextWgid()
	{
	    return nextWguid;
	}
	public String getWguid() {
		return wguid;
	}

	public void setWguid(String wguid) {
		this.wguid = wguid;
	}

    public void setNextWgid(String nextWguid)
    {
        this.nextWguid=nextWguid;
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

	@Override
	public String toString() {
		return "ReviewWordData [wguid=" + wguid + ", isFinish=" + isFinish
				+ ", isReview=" + isReview + ", nextWguid=" + nextWguid + "]";
	}
	
	
}
