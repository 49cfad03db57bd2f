/*
 * Plain holder for one question's id, text, word id, type and creation time.
 */
package com.velvora.easyofflinelib.model;

import java.util.Date;

public class Question {

	public Integer questionId;
	
	public String questions;
	
	public String wordId;
	
	public Date createTime;
	
	public Integer questionType;
	
}
