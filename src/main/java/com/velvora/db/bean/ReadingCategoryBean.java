/*
 * Serializable holder for rows of t_reading_category; every field is a String, the counts
 * included. section, question_num, sectionid and section_en have no COLUMN_* constant.
 */
package com.velvora.db.bean;

import java.io.Serializable;

public class ReadingCategoryBean  implements Serializable{

	public final static String TABLE_NAME="t_reading_category";
	public final static String COLUMN_ID = "_id";
	public final static String COLUMN_UID = "uid";
	public final static String COLUMN_FINISH_NUM="finish_num";
	public final static String COLUMN_POSITION = "position";
	public final static String COLUMN_QUESTION_TOTAL = "question_total";
	public final static String COLUMN_RIGHT_NUM = "right_num";
	public final static String COLUMN_TYPE_ID = "type_id";
	public final static String COLUMN_NAME = "name";
	public final static String COLUMN_NAME_EN = "name_en";

	/**
	 * This value equals OsrBean's. serialVersionUID is checked per class, so the two classes do
	 * not clash.
	 */
	private static final long serialVersionUID = -9198278392230013631L;
	
	public String id;
	public String uid;
	public String section;
	public String finish_num;
	public String position;
	public String question_total;
	public String right_num;
	public String question_num;
	public String sectionid;
	public String name;
	public String name_en;
	public String section_en;

}
