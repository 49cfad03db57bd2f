/*
 * The submission payload for one question whose answer is a list of strings. It includes the task
 * id, the question id and the time taken in seconds, held as a string.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionData_LISTEN_SENTENSE implements Serializable{

	/** 任务id */
	public String task_id;
	/** 问题id */
	public String question_id;
	/** 提交答案 */
	public List<String> answer;
	/** 答题用时 */
	public String duration_in_sec;
	public int question_status;

	private static final long serialVersionUID = 8228285191827056086L;
}
