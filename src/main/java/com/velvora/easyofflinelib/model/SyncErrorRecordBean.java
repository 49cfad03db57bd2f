/*
 * Serializable sync entry carrying one error record's question id.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class SyncErrorRecordBean implements Serializable{

	public Integer question_id;
	
}
