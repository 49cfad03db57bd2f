/*
 * The description of a lyric-style listening item: content, a voice reference, titles, a category
 * and a classification, plus a list of timed lines that each pair Chinese and English text.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_FANTING_LRC implements Serializable {


	public String question_content;

	public String question_voice;
	public String question_title_en;
	public String question_title;
	public String question_category;
	public QuestionClassify question_classify;
	public List<QuestionLrc> question_lrc;



	public static class QuestionClassify implements Serializable {
		public String id;
		public String class_type;
		public String class_name;
		public String class_name_en;
	}

	/**
	 * One timed line of text. All three parts are strings, so lrc_time has to be parsed before it
	 * can be used for ordering or seeking.
	 */
	public static class QuestionLrc implements Serializable {
		public String lrc_ch;
		public String lrc_en;
		public String lrc_time;

		/**
		 * Joins the three fields with no separators and adds "'}" at the end. For example, lrc_ch
		 * "你好", lrc_en "Hello" and lrc_time "00:01" produce "你好Hello00:01'}".
		 */
		@Override
		public String toString() {
			return  "" + lrc_ch +
					"" + lrc_en +
					"" + lrc_time +
					"'}";
		}
	}

	/**
	 * The lyric lines print through QuestionLrc.toString. QuestionClassify has no toString
	 * override, so it prints in the default Object form.
	 */
	@Override
	public String toString() {
		return "TaskQuestionDesc_FANTING_LRC{" +
				"question_content='" + question_content + '\'' +
				", question_voice='" + question_voice + '\'' +
				", question_title_en='" + question_title_en + '\'' +
				", question_title='" + question_title + '\'' +
				", question_category='" + question_category + '\'' +
				", question_classify=" + question_classify +
				", question_lrc=" + question_lrc +
				'}';
	}

	private static final long serialVersionUID = 982635271674380037L;


}
