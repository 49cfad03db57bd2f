/*
 * One submitted answer: the question id, the answer and is_right. All three are kept as strings
 * and are not parsed here.
 */
package com.velvora.model;

import java.io.Serializable;

public class SubmitQuestionInfo implements Serializable{

	public String question_id;
	public String answer;
	public String is_right;
	
	@Override
	public String toString() {
		return "SubmitQuestionInfo [question_id=" + question_id + ", answer="
				+ answer + ", is_right=" + is_right + "]";
	}
	
	
}
