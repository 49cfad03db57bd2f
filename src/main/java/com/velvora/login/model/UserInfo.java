package com.velvora.login.model;

import com.velvora.baselib.core.base.BaseResponse;

/**
 * The reply of login, WeChat login and register: the common status fields and the signed-in
 * account as data.
 */
public class UserInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private UserData data;

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}
}
