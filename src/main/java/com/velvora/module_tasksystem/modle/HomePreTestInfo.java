/*
 * Pre-test section of the home data: a HomePreTest_info for each of reading and listening, plus an
 * upgrade-day string per skill.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class HomePreTestInfo implements Serializable {

	private static final long serialVersionUID = 4169257429924153474L;
	
	/**
	 * 阅读部分
	 */
	public HomePreTest_info reading_data;
	
	/**
	 * 听力部分
	 */
	public HomePreTest_info listening_data;

	public String read_upgrade_days;
	public String listen_upgrade_days;

	/**
	 * Omits the two upgrade-day fields.
	 */
	@Override
	public String toString() {
		return "HomePreTestInfo [reading_data=" + reading_data
				+ ", listening_data=" + listening_data + "]";
	}

	
}
