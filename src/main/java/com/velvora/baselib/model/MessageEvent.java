/*
 * Event carrying one night-mode flag; the no-argument constructor leaves it false until setNight
 * is called.
 */
package com.velvora.baselib.model;

public class MessageEvent {
	private boolean isNight;
	public MessageEvent() {
		
	}
	
	public MessageEvent(boolean isNight){
		this.isNight=isNight;
	}
	
	public boolean isNight() {
		return isNight;
	}

	public void setNight(boolean isNight) {
		this.isNight = isNight;
	}
	
}
