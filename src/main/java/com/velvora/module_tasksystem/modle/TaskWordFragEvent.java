/*
 * Event naming the word-task stage to switch to, one of the TASKWORD constants 0 to 4, in num.
 * isRight defaults to false unless set after construction.
 */
package com.velvora.module_tasksystem.modle;

public class TaskWordFragEvent {
	public static final int TASKWORDSTART = 0;
	public static final int TASKWORDSTUDING = 1;
	public static final int TASKWORDDETAILS = 2;
	public static final int TASKWORDREVIEW = 3;
	public static final int TASKWORDCOMOLETE = 4;
	
	public int num;//界面跳转状态
	public boolean isRight;//是否正确

	public TaskWordFragEvent(int num) {
		this.num = num;
	}

}
