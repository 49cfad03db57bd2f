/*
 * Serializable data for a set of word-choice questions. Each question carries a type and id, the
 * learner's answer state, and a description: the word, its listening audio, phonetics, meanings,
 * example instances and lettered options. Every nested class is an inner (non-static) class, so an
 * instance belongs to an instance of its enclosing class.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_WORD_CHOICE implements Serializable {
	
	public List<QuestionWords> questions;

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 982635271674380037L;
	
	public class QuestionWords implements Serializable {
		
		public String question_type;
		public String question_id;
		public QuestionData question_data;
		public QuestionDesc question_desc;
		
		public class QuestionData implements Serializable {
            public String answer;  // 你选择的答案
            public String question_status;  // ANSWERED 或者 UNANSWERED 中的一种，表示这道题是否已回答
        }
		
		public class QuestionDesc implements Serializable {
			public String word;
			public String audio; //一段音频的地址，听力音频。
			public String choice_type; // 0单选 1多选
			public String question_explanation; // 对这道题目的解释说明;  解析
			public String phonetic; //音标
			
			public List<QuestionWordMeaning> word_meaning; //词的意思。词性（pos），意思（text），CH（lang）
			/**
			 * Each entry pairs an origin text with a translation and the language it is in.
			 */
			public List<QuestionWordInstance> word_instance;
			public List<QuestionChoiceWordOption> options;
			public String en_phonetic;
			
			public class QuestionWordInstance implements Serializable {
				public String origin;
				public String lang;
				public String translation;
			}
			
			public class QuestionWordMeaning implements Serializable {
				public String pos;
				public String text;
				public String lang; // 1.中文 CH 2.英文 EN
			}
			
			/**
			 * One lettered option; is_right marks whether choosing it counts as correct.
			 */
			public class QuestionChoiceWordOption implements Serializable {
				public String select_num; // A B C D
		        public String select_text;
		        public int is_right; // 这个选项是不是正确的, 0,为 错误选项 ,1 为正确选项。
			}

		}
		
	}

}
