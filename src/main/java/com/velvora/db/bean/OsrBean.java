/*
 * One study record row of the t_osr table: a user id, a record type, a parameters string, and
 * start and finish times, all stored as Strings. toString lists every field except the id, which
 * has no field.
 */
package com.velvora.db.bean;

import java.io.Serializable;

public class OsrBean implements Serializable{

	public final static String TABLE_NAME="t_osr";
	public final static String COLUMN_ID = "_id";
	public final static String COLUMN_UID = "uid";
	public final static String COLUMN_TYPE="type";
	public final static String COLUMN_PARAMETERS = "parameters";
	public final static String COLUMN_START_TIME = "start_time";
	public final static String COLUMN_FINISH_TIME = "finish_time";

	private static final long serialVersionUID = -9198278392230013631L;
	public String uid;
	public String type;
	/**
	 * Holds JSON text. OfflineDataService.saveWordEvent fills it with JSON.toJSONString of a
	 * parameter map.
	 */
	public String parameters;	
	public String start_time;
	public String finish_time;
	
	
	@Override
	public String toString() {
		return "OsrBean [uid=" + uid + ", type=" + type + ", parameters="
				+ parameters + ", start_time=" + start_time + ", finish_time="
				+ finish_time + "]";
	}
	

}
