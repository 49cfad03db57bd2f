/*
 * Data for one question group: its content, group type, the class of its member questions, audio,
 * images and the member questions themselves as TaskWordBean entries.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

public class TaskWordQuestionBean implements Serializable{
	public String content;
    /**
     * group_type：WORD_GROUP
     * member_question_class ：WORD_CHOICE
     * content：题组内容，老师提供
     * audio：题组音频，老师提供
     * group_img：题组图片，老师提供数组
     * member_questions：题目具体内容
     */
	
	/**
	 * 题组内容类型
	 */
    public String group_type;
    
    /**
     *  member_questions[]里的内容类型
     */
    public String member_question_class;
    
    /**
     * 题组音频
     */
    public String audio;

	/**
	 * Element type is unchecked, so readers must cast each image entry themselves.
	 */
	public List<?> group_img;
	public List<TaskWordBean> member_questions;


}
