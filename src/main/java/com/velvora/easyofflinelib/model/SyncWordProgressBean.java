/*
 * Serializable reply: a message, a success flag stored as a string, and string data.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;

public class SyncWordProgressBean implements Serializable{

	 public String msg ;
	 public String is_success;//执行返回成功与否	
	 public String data;
	 
}
