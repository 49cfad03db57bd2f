/*
 * Turns the /user/user reply into a single need_contact code for the NeedContactCallback. It
 * passes the server's need_contact value when the status is 200 and data is present. It passes -1
 * on a non-200 status, a parse exception or a network failure. With a null callback, only the
 * superclass handling and logging take place.
 */
package com.velvora.login.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.login.model.OtherUserInfo;
import com.velvora.login.model.OtherUserResponse;
import com.lidroid.xutils.exception.HttpException;

final class OtherUserFetchCallback extends LoginAwareCallback {
	final OtherUserInfoFetcher.NeedContactCallback callback;

	OtherUserFetchCallback(Context context, boolean checkLogin,
						   OtherUserInfoFetcher.NeedContactCallback callback) {
		super(context, checkLogin);
		this.callback = callback;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(String responseInfo) {
		super.onSuccess(responseInfo);
		DebugLog.logDebug(responseInfo);
		try {
			OtherUserResponse response = JSON.parseObject(responseInfo, OtherUserResponse.class);
			// The status is compared as text, which works whether getStatus_code returns a number
			// or a string.
			if (response != null && "200".equals(response.getStatus_code()+"")) {
				OtherUserInfo responseData = response.data;
				// A 200 reply with null data calls nothing, so the caller gets no result in that
				// case.
				if (responseData != null && callback != null) {
					callback.onResult(responseData.need_contact);
				}
			} else {
				if (callback != null) {
					callback.onResult(-1);
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			if (callback != null) {
				callback.onResult(-1);
			}
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		super.onFailure(exception, msg);
		if (callback != null) {
			callback.onResult(-1);
		}
	}
}
