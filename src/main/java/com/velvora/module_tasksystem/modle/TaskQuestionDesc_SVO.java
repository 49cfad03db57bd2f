package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * SVO类型 描述数据
 */
public class TaskQuestionDesc_SVO implements Serializable{

	/** 题目 */
	public String question_text;
	/** 正确答案 */
	public List<QuestionSvoKey> key;
	/** 题目解析 */
	public String question_explanation;

	/** 题目选项 */
	public List<QuestionSvoOption> options;
	public class QuestionSvoOption {
		/** 题目选项 描述 */
		public String select_text;
	}

	public class QuestionSvoKey {
		/**
		 * 本条提交答案 : S or V or O
		 * DICTATION-听写答案
		 * SENTENCE-连词成句答案
		 * */
		/** 答案类型 */
		public String answer_type;
		/** 答案的提交内容 */
		public String answer_value;
	}

	private static final long serialVersionUID = -1495351093608475721L;
}
