package com.velvora.easyofflinelib.model;

import java.io.Serializable;

/**
 * One row of t_exception: a content error met while practising, uploaded with the records.
 */
public class ExceptionBean implements Serializable {

	public String error_code;

	public String happen_time;

	public String message;

	public String uid;

	public ExceptionBean() {
	}

	public ExceptionBean(String error_code, String happen_time, String message, String uid) {
		this.error_code = error_code;
		this.happen_time = happen_time;
		this.message = message;
		this.uid = uid;
	}

}
