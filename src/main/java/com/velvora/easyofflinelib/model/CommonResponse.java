/*
 * A status_code and msg pair; the empty constructor leaves both null.
 */
package com.velvora.easyofflinelib.model;

public class CommonResponse {

	public Integer status_code;

	public String msg;

	public CommonResponse() {
	}

	public CommonResponse(Integer status_code, String msg) {
		this.status_code = status_code;
		this.msg = msg;
	}

}
