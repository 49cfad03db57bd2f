/*
 * Serializable description of one listening question set: a voice field plus English and Chinese
 * titles.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class TestQuestionSetDesc_LISTEN implements Serializable {
	/**
	 * LISTEN 情景测试题目info
	 */
	private static final long serialVersionUID = 5854497451196886905L;
	
	public String question_voice;
	public String question_title_en;
	public String question_title_cn;
	
	@Override
	public String toString() {
		// Lists all three fields; unset fields print as the word null.
		return "TestQuestionSetDesc_LISTEN [question_voice=" + question_voice
				+ ", question_title_en=" + question_title_en
				+ ", question_title_cn=" + question_title_cn + "]";
	}

}
