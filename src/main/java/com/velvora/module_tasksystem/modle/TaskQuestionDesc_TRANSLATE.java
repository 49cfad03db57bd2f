/*
 * The description of a translation question: the prompt text and an explanation of the answer.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class TaskQuestionDesc_TRANSLATE implements Serializable{

	/** 题目部分 */
	public String question_text;
	/** 题目解析 */
	public String question_explanation;

	private static final long serialVersionUID = -229190066846023602L;
}
