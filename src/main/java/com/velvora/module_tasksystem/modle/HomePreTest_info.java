/*
 * Pre-test state for one skill. Every value, including the need flag and the minute limit, is a
 * string, so callers parse them before any numeric or boolean use.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 测试信息实体类 
 *
 */
public class HomePreTest_info implements Serializable {
	private static final long serialVersionUID = 2369589146628109730L;
	/**
	 * 是否需要预测试
	 * */

	public String need_pre_test;

	/**
	 * 测试进度
	 */
	public String test_progress_rate;

	/**
	 * 时间限制
	 */
	public String time_limit_in_min;
	
	
	@Override
	public String toString() {
		return "HomePreTest_info [need_pre_test=" + need_pre_test
				+ ", test_progress_rate=" + test_progress_rate
				+ ", time_limit_in_min=" + time_limit_in_min + "]";
	}

	
}
