/*
 * The description of a single-choice question: the stem, an explanation, an option list, text, a
 * voice reference and key strings.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 单选题描述 实体
 */
public class TaskQuestionDesc_CHOICE implements Serializable {


	/** 选择题 类型 */
	public String choice_type;
	/** 题目 */
	public String question_stem;
	/** 题目解释 */
	public String question_explanation;

	/**
	 * Each option's correctness is an int is_right, not a boolean, so callers find the correct
	 * option by comparing numbers.
	 */
	public List<QuestionChoiceOption> options;
	public static class QuestionChoiceOption implements Serializable {
		/** 选择题选项 编号 */
		public String select_num;
		/** 选择题选项 文本描述 */
		public String select_text;
		/** 是否正确答案 */
		public int is_right;
	}

	public String question_text;

	public String question_voice;

	public List<String> key;

	private static final long serialVersionUID = 1521030473062264292L;
}
