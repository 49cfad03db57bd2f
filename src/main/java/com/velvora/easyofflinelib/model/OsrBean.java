/*
 * Describes one row of the t_osr table. The static constants give the table and column names for
 * building queries, and the public string fields hold one row's values, with toString for logging.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class OsrBean implements Serializable{

	private static final long serialVersionUID = -9198278392230013631L;
	
	public final static String TABLE_NAME = "t_osr";
	
	/** t_osr 列名_id **/
	public final static String COLUMN_ID = "_id";
	
	/** t_osr 列名uid **/
	public final static String COLUMN_UID = "uid";
	
	/** t_osr 列名type **/
	public final static String COLUMN_TYPE= "type";
	
	/** t_osr 列名parameters **/
	public final static String COLUMN_PARAMETERS = "parameters";
	
	/** t_osr 列名start_time **/
	public final static String COLUMN_START_TIME = "start_time";
	
	/** t_osr 列名finish_time **/
	public final static String COLUMN_FINISH_TIME = "finish_time";
	
	/**
	 * The fields mirror the column constants except _id, which has a name constant but no field
	 * here. The start and finish times are kept as plain strings.
	 */
	public String uid;
	public String type;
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
