/*
 * Response wrapper adding a UserAgreeData payload to the BaseResponse fields.
 */
package com.velvora.login.model;

import com.velvora.baselib.core.base.BaseResponse;

public class UserAgreeResponse extends BaseResponse{
	public UserAgreeData data;
}
