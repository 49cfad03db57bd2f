/*
 * One row of the t_behavior table: the constants name the table and its columns, and the four
 * string fields hold a row's uid, event code, parameters and happen time. COLUMN_ID has no
 * matching field.
 */
package com.velvora.db.bean;

import java.io.Serializable;

public class BehaviorBean implements Serializable{

	public final static String TABLE_NAME="t_behavior";
	public final static String COLUMN_ID = "_id";
	public final static String COLUMN_UID = "uid";
	public final static String COLUMN_EVENT_CODE="event_code";
	public final static String COLUMN_PARAMETERS = "parameters";
	public final static String COLUMN_HAPPEN_TIME = "happen_time";

	private static final long serialVersionUID = 6376630998705444362L;
	public String uid;
	public String event_code;
	public String parameters;
	public String happen_time;

}
