/*
 * The submission payload for a translation answer, sent as a single string along with ids, the
 * duration string and a status int.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class TaskQuestionData_TRANSLATE implements Serializable{

	/** 任务id */
	public String task_id;
	/** 问题id */
	public String question_id;
	/** 提交答案 */
	public String answer;
	/** 答题用时 */
	public String duration_in_sec;
	public int question_status;
	
	private static final long serialVersionUID = -8523240981245642579L;
}
