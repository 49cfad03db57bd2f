/*
 * Event carrying a single need flag, fixed at construction; it defaults to false.
 */
package com.velvora.baselib.model;

public class ReLoginEvent {
	private boolean isNeed;
	public ReLoginEvent() {
		
	}
	
	public ReLoginEvent(boolean isNeed) {
		this.isNeed=isNeed;
	}
	
	public boolean isNeed() {
		return isNeed;
	}
}
