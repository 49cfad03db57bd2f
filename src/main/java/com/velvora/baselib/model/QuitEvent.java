/*
 * Event with a success flag set only at construction; the no-argument form reports false.
 */
package com.velvora.baselib.model;

public class QuitEvent {
	private boolean isSuccess;
	public QuitEvent() {
		
	}
	
	public QuitEvent(boolean isSuccess) {
		this.isSuccess=isSuccess;
	}
	
	public boolean isSuccess() {
		return isSuccess;
	}
	
}
