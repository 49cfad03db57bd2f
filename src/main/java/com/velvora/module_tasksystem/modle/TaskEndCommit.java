/*
 * The payload sent when a task ends: the task id and the total duration in seconds, with the
 * duration held as a string.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class TaskEndCommit implements Serializable {


	/** 任务id */
	public String task_id;
	/** 任务总用时 */
	public String duration_in_sec;

	public TaskEndCommit(){

	}

	/**
	 * Stores both values as passed. The duration has to be formatted as a string by the caller.
	 */
	public TaskEndCommit(String task_id, String duration_in_sec) {
		this.task_id = task_id;
		this.duration_in_sec = duration_in_sec;
	}

	private static final long serialVersionUID = 6477539524300897432L;
}
