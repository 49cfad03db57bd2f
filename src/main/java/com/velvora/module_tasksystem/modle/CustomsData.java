/*
 * Level-status payload: a nested Data holds days, completed tasks, correct rate and rank, beside a
 * login flag, message and status code.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 关卡信息实体类
 *
 *
 */
public class CustomsData implements Serializable {
	private static final long serialVersionUID = 2L;

	/**
	 * Data is an inner, non-static class, so creating one needs an enclosing CustomsData instance.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 2L;
		/** 
		 * 升级天数 
		 * */
		public String level_days;
		/** 
		 * 完成任务数 
		 * */
		public String complete_tasks;
		/** 
		 * 正确率 
		 * */
		public double correct_rate;
		/** 
		 * 当前等级 
		 * */
		public String level_rank;
	}
	public Data data;
	
	public boolean is_login;
	/** 
	 * 提示语
	 *  */
	public String msg;
	/** 
	 * 状态码
	 * */
	public String status_code;
}
