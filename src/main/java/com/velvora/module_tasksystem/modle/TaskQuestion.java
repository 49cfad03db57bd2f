/*
 * One question of a task, together with the table and column-name constants for t_task_question
 * that storage code uses. The description and the submitted data are kept as raw fastjson
 * JSONObjects, which are decoded later according to question_type.
 */
package com.velvora.module_tasksystem.modle;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 具体,单个题目,对应的信息
 */
public class TaskQuestion implements Serializable {
	public static final String TABLE_NAME = "t_task_question";
	public static final String COLUMN_ID = "";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_TASK_ID = "task_id";
	public static final String COLUMN_QUESTION_ID = "question_id";
	public static final String COLUMN_QUESTION_SET_ID = "question_set_id";
	public static final String COLUMN_QUESTION_TYPE = "question_type";
	public static final String COLUMN_QUESTION_DESC = "question_desc";
	public static final String COLUMN_QUESTION_DATA = "question_data";
	public static final String COLUMN_QUESTION_ISRIGTH = "";


	public String uid;
	public String task_id;
	public String question_id;   //当前做的问题id
	public String question_set_id;    //题组id
	public String question_type;      //题目类型 决定显示的问题的类型
	/**
	 * A primitive boolean, so it is always either true or false and starts as false until it is
	 * set.
	 */
	public boolean question_isrigth;  //题目做的 是否正确 不为null 就 不为  未做
	/**
	 * Raw JSON whose shape depends on question_type. Typed desc classes such as
	 * TaskQuestionDesc_CHOICE match those shapes.
	 */
	public JSONObject question_desc;  //题目的描述信息 Json
	/**
	 * Raw JSON holding the data to submit. It stays null until the question has been answered.
	 */
	public JSONObject question_data;  //题目提交后 得到的能提交数据
	public String question_hint;      // 提示

	@Override
	public String toString()
	{
		// Prints the ids, the type, the correctness flag and both JSON objects. The hint field is
		// not included.
		return "TaskQuestion{" +
				"uid='" + uid + '\'' +
				", task_id='" + task_id + '\'' +
				", question_id='" + question_id + '\'' +
				", question_set_id='" + question_set_id + '\'' +
				", question_type='" + question_type +
				"" + question_isrigth +
				", question_desc=" + question_desc +
				", question_data=" + question_data +
				'}';
	}

	private static final long serialVersionUID = 3612112448837168746L;
}
