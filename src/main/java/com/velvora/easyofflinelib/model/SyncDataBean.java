/*
 * Serializable sync payload bundling a user id, last upload time, word groups, error-answer
 * records and vocabulary data.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncDataBean implements Serializable{

	 public long last_upload_time;

	public int uid ; 		

	public SyncWordBean word;

	public ArrayList <SyncErrorRecordBean> answer_error_record ;
	
	public Vocabulary vocabulary ;

	
}
