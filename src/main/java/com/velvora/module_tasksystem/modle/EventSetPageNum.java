/*
 * Holds a page number fixed at construction and exposed read-only through getPageNum.
 */
package com.velvora.module_tasksystem.modle;

public class EventSetPageNum {

	private int page_num;

	public EventSetPageNum(int page_num) {
		this.page_num = page_num;
	}

	public int getPageNum() {
		return page_num;
	}
}
