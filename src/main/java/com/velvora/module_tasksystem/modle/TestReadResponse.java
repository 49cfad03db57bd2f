/*
 * Puts a reading-test payload in data on top of the BaseResponse fields.
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.baselib.core.base.BaseResponse;

public class TestReadResponse extends BaseResponse{

	private static final long serialVersionUID = 6391804560540935949L;
	
	public TestReadData data;

}
