/*
 * Response wrapper adding an OtherUserInfo payload to the BaseResponse fields.
 */
package com.velvora.login.model;

import com.velvora.baselib.core.base.BaseResponse;

public class OtherUserResponse extends BaseResponse{

	public OtherUserInfo data;
	
}
