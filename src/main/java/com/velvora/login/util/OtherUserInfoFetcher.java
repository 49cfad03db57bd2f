/*
 * Requests the current user record and reports its need_contact value, or -1 on failure, to the
 * given callback, passing false as checkLogin.
 */
package com.velvora.login.util;

import android.content.Context;

import com.velvora.login.api.UserApi;

/**
 * <p>
 * 用户信息拉取工具
 * </p>
 * 
 */
public class OtherUserInfoFetcher {

	public static interface NeedContactCallback {
		/**
		 * @param code
		 *            服务端返回的 need_contact 值; -1 请求失败
		 */
		void onResult(int code);
	}

	public static void fetchOtherUserInfo(Context context, NeedContactCallback callback) {
		new UserApi(context).requestUserInfo(new OtherUserFetchCallback(context, false, callback));
	}
}
