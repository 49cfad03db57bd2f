/*
 * Plain event holding a close flag and a jump target, given as a URL, a page and that page's
 * parameters.
 */
package com.velvora.baselib.model;

public class AdIntentEvent {
	public  boolean isClose;
	public  String jump_url;
	public  String jump_page;
	public String jump_params;
	
	public AdIntentEvent() {
	}

	public AdIntentEvent(boolean isClose, String jump_url, String jump_page, String jump_params) {
		
		this.isClose = isClose;
		this.jump_url = jump_url;
		this.jump_page = jump_page;
		this.jump_params = jump_params;
	}
	
}
