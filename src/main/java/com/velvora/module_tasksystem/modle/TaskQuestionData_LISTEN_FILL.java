package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 听句,听短文 填空题提交数据构造
 */
public class TaskQuestionData_LISTEN_FILL implements Serializable{

	/** 任务id */
	public String task_id;
	/** 问题id */
	public String question_id;
	/** 提交答案 */
	public List<String> answer;
	/** 答题用时 */
	public String duration_in_sec;
	public int question_status;

	private static final long serialVersionUID = 5854497451196886905L;
}

/*
其中 question_status 0：未做，1：对，2：错
duration_in_sec 字符串类型
*/
