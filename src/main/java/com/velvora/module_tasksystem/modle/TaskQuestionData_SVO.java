/*
 * The submission payload whose answer is a list of QuestionSvoAnswer items. It also has ids, a
 * duration string and a status int.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 句子 选词填空 -单选题描述
 */
public class TaskQuestionData_SVO implements Serializable{

	/** 任务id */
	public String task_id;
	/** 问题id */
	public String question_id;
	/** 提交答案 */
	public List<QuestionSvoAnswer> answer;
	/** 答题用时 */
	public String duration_in_sec;
	public int question_status;
	
	private static final long serialVersionUID = 974629812494707428L;
}
