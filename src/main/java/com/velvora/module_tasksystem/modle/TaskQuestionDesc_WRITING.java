/*
 * Holds a writing question's prompt images, prompt text and model essay as public fields.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskQuestionDesc_WRITING implements Serializable {
	
    public  List<String> question_imgs;  // 写作题目的题目图片
    public  String question_text;  // 写作题目的题目说明
    public  String model_essay;  // 写作的范文
}
