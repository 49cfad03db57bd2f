/*
 * Row of the t_wrong_question table: the constants name the table and its columns, and the fields
 * hold one row's values.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class WrongQuestionBean implements Serializable{

	
	private static final long serialVersionUID = 904407323339165887L;

	public final static String TABLE_NAME = "t_wrong_question";
	
	/** t_wrong_question 列名_id **/
	public final static String COLUMN_ID = "_id";
	
	/** t_wrong_question 列名uid **/
	public final static String COLUMN_UID = "uid";
	
	/** t_wrong_question 列名question_id **/
	public final static String COLUMN_QUESTIONID = "question_id";
	
	/** t_wrong_question 列名addTime **/
	public final static String COLUMN_ADDTIME = "addTime";
	
	/**
	 * _id is a primitive int, so an unset row id reads as 0, while the other columns are strings
	 * that can be null.
	 */
	public int _id;
	
	public String uid;
	public String question_id;
	public String addTime;
	

	
	
}
