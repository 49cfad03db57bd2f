/*
 * Event object reporting sync completion, either as a boolean flag or as a string.
 */
package com.velvora.easyofflinelib.model;

public class SyncMessageEvent {
    private boolean isComplete;
    private String isCompleteForMain;
    
	public SyncMessageEvent() {
		super();
	}
	/**
	 * Each single-argument constructor sets only one field and leaves the other at its default:
	 * false for isComplete, null for isCompleteForMain.
	 */
	public SyncMessageEvent(boolean isComplete) {
		super();
		this.isComplete = isComplete;
	}
	
	public SyncMessageEvent(String isCompleteForMain) {
		super();
		this.isCompleteForMain = isCompleteForMain;
	}
	public boolean isComplete() {
		return isComplete;
	}
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}
	public String getIsCompleteForMain() {
		return isCompleteForMain;
	}
	public void setIsCompleteForMain(String isCompleteForMain) {
		this.isCompleteForMain = isCompleteForMain;
	}

	

	
	
}
