/*
 * Serializable sync response: a status code, message text and a SyncDataBean payload.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class SyncBean implements Serializable {
	public int status; 

	public String message;

	public SyncDataBean data;
	
	
	
}
