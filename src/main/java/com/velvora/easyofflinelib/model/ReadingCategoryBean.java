/*
 * Describes one row of the t_reading_category table. The static constants name the table and its
 * columns for queries, and the public string fields carry one category's values.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class ReadingCategoryBean implements Serializable{

	private static final long serialVersionUID = -9198278392230013631L;
	
	public final static String TABLE_NAME = "t_reading_category";
	
	/** t_reading_category 列名_id **/
	public final static String COLUMN_ID = "_id";
	
	/** t_reading_category 列名uid **/
	public final static String COLUMN_UID = "uid";
	
	/** t_reading_category 列名type_id **/
	public final static String COLUMN_TYPE_ID= "type_id";
	
	/** t_reading_category 列名name_en **/
	public final static String COLUMN_NAME_EN = "name_en";
	
	/** t_reading_category 列名name **/
	public final static String COLUMN_NAME = "name";
	
	/** t_reading_category 列名finish_num **/
	public final static String COLUMN_FINISH_NUM = "finish_num";
	
	/** t_reading_category 列名question_total **/
	public final static String COLUMN_QUESTION_TOTAL = "question_total";
	
	/** t_reading_category 列名right_num **/
	public final static String COLUMN_RIGHT_NUM = "right_num";
	
	/** t_reading_category 列名position **/
	public final static String COLUMN_POSITION = "position";
	
	
	/**
	 * Field names match column constants only for uid, name, name_en, finish_num, question_total,
	 * right_num and position. The section fields, question_num and id have no column constant of
	 * the same name.
	 */
	public String uid;
	public String sectionid;//	section id
	public String section;
	public String section_en;// section en
	public String position;
	/**
	 * The counts are strings, so any arithmetic on them needs parsing first.
	 */
	public String question_num;
	public String right_num;
	public String finish_num;
	public String question_total;

	public String name;

	public String name_en;
	public String id;
	

	
}
