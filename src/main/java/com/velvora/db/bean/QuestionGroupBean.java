/*
 * Holds one row of the question_group table as public fields, with string constants naming the
 * table and each column so SQL can refer to them. Times are kept as strings, and the class
 * implements Serializable with a fixed serialVersionUID.
 */
package com.velvora.db.bean;

import java.io.Serializable;

/** 题目组Bean
 * */
public class QuestionGroupBean implements Serializable
{

	/**
	 * Fixed so serialized forms stay compatible as long as this value is kept.
	 */
	private static final long serialVersionUID = 7128750199683754077L;

	public static final String TABLE_NAME = "question_group";

	public static final String COLUMN_GROUP_NAME = "group_name";

	public static final String COLUMN_GROUP_CATE = "group_cate";

	/**
	 * The constant is named GROUP_TITLE but holds the plain column name "title";
	 * COLUMN_GROUP_TITLE_EN likewise maps to "title_en".
	 */
	public static final String COLUMN_GROUP_TITLE = "title";

	public static final String COLUMN_GROUP_ORIGINS = "origins";

	public static final String COLUMN_GROUP_TITLE_EN = "title_en";

	public static final String COLUMN_CONTENT = "content";
	
	public static final String COLUMN_GROUP_ID = "g_id";

	public static final String COLUMN_AUDIO = "audio";

	public static final String COLUMN_ADD_TIME = "add_time";

	public static final String COLUMN_UPDATE_TIME = "update_time";

	/** 题目组id */
	public int g_id;

	/** 题目类别 */
	public String group_name;

	/** 题目组分类 */
	public String group_cate;

	/** 标题 */
	public String title;

	/** 来源 */
	public String origins;

	/** 英文标题 */
	public String title_en;

	/** 文本内容 */
	public String content;

	/** 音频路径 */
	public String audio;

	/** 添加时间 */
	public String add_time;

	/** 更新时间 */
	public String update_time;
}
