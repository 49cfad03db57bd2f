/*
 * Row of t_wrong_question linking a user id to a wrongly answered question id, with the time it
 * was added. _id is the local key, and question_id is kept as a String.
 */
package com.velvora.db.bean;

import java.io.Serializable;

public class WrongQuestionBean implements Serializable{

	public final static String TABLE_NAME="t_wrong_question";
	public final static String COLUMN_ID = "_id";
	public final static String COLUMN_UID = "uid";
	public final static String COLUMN_QUESTIONID="question_id";
	public final static String COLUMN_ADDTIME = "addTime";

	private static final long serialVersionUID = 904407323339165887L;
	
	public int _id;	//本地数据库id
	public String uid;	//用户id
	public String question_id;	//问题id
	public String addTime;		//插入数据库时间	
	

}
