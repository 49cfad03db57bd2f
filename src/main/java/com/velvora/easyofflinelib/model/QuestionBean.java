/*
 * Serializable answer option holding its display text and a flag for the correct answer.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class QuestionBean implements Serializable{

	
	 public String text;//题目名字	
	 public boolean isRight;// 是否选中正确答案	
	

	@Override
	public String toString() {
		return "QuestionBean [isRight=" + isRight + ", text=" + text + "]";
	}
}
