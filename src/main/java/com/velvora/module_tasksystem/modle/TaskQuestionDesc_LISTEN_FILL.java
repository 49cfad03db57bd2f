package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 听句填空 描述信息 实体
 */
public class TaskQuestionDesc_LISTEN_FILL implements Serializable {

	public String question_text;
	public String question_text_origin;
	public String question_explanation;	// 题目解释
	public String question_voice;		// 语音地址
	public List<String> key;		//  关键字黑部分

	private static final long serialVersionUID = 5783122246718227970L;
}

/*
question_text question_explanation question_voice 都为String
key=Stirng[]
*/
