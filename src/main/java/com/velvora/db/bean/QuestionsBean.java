/*
 * Holds one row of the questions table as public fields, with constants naming the table and its
 * columns. Each question points to its group through g_id, the same column name used by
 * QuestionGroupBean. Times are strings, and instances are Serializable with a fixed version id.
 */
package com.velvora.db.bean;

import java.io.Serializable;

/** 题目Bean
 * */
public class QuestionsBean implements Serializable
{

	private static final long serialVersionUID = 445829165577920657L;

	public static final String TABLE_NAME = "questions";

	public static final String COLUMN_ID = "q_id";

	public static final String COLUMN_GROUP_ID = "g_id";

	public static final String COLUMN_QUESTION_NO = "question_no";

	public static final String COLUMN_QUESTION = "question";

	public static final String COLUMN_ANSWER = "answer";

	public static final String COLUMN_DESCRIBE = "describe";

	public static final String COLUMN_ADD_TIME = "add_time";

	public static final String COLUMN_UPDATE_TIME = "update_time";

	/** 题目id */
	public int q_id;

	/** 题目组id */
	public int g_id;

	/** 题目序号 */
	public int question_no;

	/** 题目内容 */
	public String question;

	/** 答案内容 */
	public String answer;

	/** 描述 */
	public String describe;

	/** 添加时间 */
	public String add_time;

	/** 更新时间 */
	public String update_time;

	/**
	 * Lists every field, but question_no comes after describe, so the printed order differs from
	 * the field order.
	 */
	@Override
	public String toString()
	{
		return "QuestionsBean [q_id=" + q_id + ", g_id=" + g_id + ", question=" + question + ", answer=" + answer
				+ ", describe=" + describe + ", question_no=" + question_no + ", add_time=" + add_time + ", update_time="
				+ update_time + "]";
	}

}
