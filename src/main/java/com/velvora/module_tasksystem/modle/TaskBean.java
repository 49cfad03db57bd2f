/*
 * A general task record that is passed around in Serializable form. Its toString prints only uid
 * through need_time_in_min, so the group, progress and next-task fields never appear in logs that
 * use it.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

/**
 * 通用任务类
 */
public class TaskBean implements Serializable
{
	public String uid;
	public boolean isLastTask;
	public String task_id;
	public String task_type;
	public String task_name;
	public String task_desc;
	public String status;
	public String need_time_in_min;
	/**
	 * This is the only string field with a default (""). The others start as null, so null checks
	 * differ depending on the field.
	 */
	public String group_spec_id = "";
	public String group_title;
	public String group_name;
	/**
	 * An int flag, not a boolean, so it is tested against a number.
	 */
	public int next_is_usable;
	public int completed_questions;
	public int total_questions;
	public String next_task_name;

	@Override
	public String toString()
	{
		return "TaskBean{" +
				"uid='" + uid + '\'' +
				", task_id='" + task_id + '\'' +
				", task_type='" + task_type + '\'' +
				", task_name='" + task_name + '\'' +
				", task_desc='" + task_desc + '\'' +
				", status='" + status + '\'' +
				", need_time_in_min='" + need_time_in_min + '\'' +
				'}';
	}

	private static final long serialVersionUID = 5244353137426205047L;
}
