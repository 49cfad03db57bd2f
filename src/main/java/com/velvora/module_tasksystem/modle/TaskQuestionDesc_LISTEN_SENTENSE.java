package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 句子 选词 题描述
 */
public class TaskQuestionDesc_LISTEN_SENTENSE implements Serializable{

	/**选择题 类型*/
	public String choice_type;
	/**题目*/
	public String question_text;
	public String question_stem;
	/**题目解释*/
	public String question_explanation;
	/**语音地址*/
	public String question_voice;


	public List<QuestionSentenseOption> options;
	public class QuestionSentenseOption {
		/**选择题选项 编号*/
		public String select_num;
		/**选择题选项 文本描述*/
		public String select_text;
		/**是否正确答案*/
		public int is_right;
	}


	private static final long serialVersionUID = 5854727684863640175L;
}
