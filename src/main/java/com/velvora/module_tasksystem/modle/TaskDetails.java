/*
 * One task's details: its question list, the usable word ids, and question_sets, a list of the
 * same type, so the details can nest. The static constants name table t_task_detail and its
 * columns, giving storage code one place for those names. Several progress values are kept as
 * strings or longs exactly as received.
 */
package com.velvora.module_tasksystem.modle;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class TaskDetails implements Serializable {
	public String task_id;
	public String task_type;
	public String uid;
	public String question_set_id;
	/**
	 * Kept as a fastjson JSONObject rather than a typed class, so its keys are read by name at the
	 * point of use.
	 */
	public JSONObject question_set_desc;
	public List<TaskQuestion> questions;//对应题的信息List
	public List<String> wguids;//可用词id List
	/**
	 * A recursive list of TaskDetails. Each element can hold its own questions and its own
	 * question_sets.
	 */
	public List<TaskDetails> question_sets; //数据转化为初始题组
	public String need_new_word; //是否需要新词
	public int target_right_question_num; //题组所需正确数
	/**
	 * Stored as a String, not a number, so it must be parsed before any comparison.
	 */
	public String correct_rate; //最终正确率
	public long used_tiem; //答题时间
	public String need_time_in_min; //需要时间

	public static final String TABLE_NAME = "t_task_detail";
	public static final String COLUMN_ID = "";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_TASK_ID = "task_id";
	public static final String COLUMN_TASK_TYPE = "task_type";
	public static final String COLUMN_QUESTION_SET_ID = "question_set_id";
	public static final String COLUMN_QUESTION_SET_DESC = "question_set_desc";
	public static final String COLUMN_WGIDS = "wguids";

	public static final String COLUMN_NEED_NEW_WORD = "need_new_word";
	public static final String COLUMN_TARGET_RIGHT_QUESTION_NUM = "target_right_question_num";
	public static final String COLUMN_USED_TIEM = "used_tiem";



	/**
	 * Prints the ids, the description, question_sets and questions, and leaves out the word ids
	 * and timing fields. Nested question_sets print through this same method, so deep nesting
	 * produces long output.
	 */
	@Override
	public String toString() {
		return "TaskDetails [task_id=" + task_id + ", task_type=" + task_type + ", uid=" + uid
				+ ", question_set_id=" + question_set_id + ", question_set_desc="
				+ question_set_desc + ", question_sets=" + question_sets + ", questions="
				+ questions + "]";
	}

	private static final long serialVersionUID = -7997778769250009242L;
}
