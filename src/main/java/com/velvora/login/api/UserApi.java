/*
 * Sends password login and current-user requests to ServerConfig.serverHost through the shared
 * ApiClient and reports the replies only through the supplied ApiListener.
 */
package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.login.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class UserApi {
	private Context context;

	public UserApi(Context context) {
		this.context = context;
	}

	public void requestLogin(int login_type, String username, String password, ApiListener
			apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		// login_type 1 sends username as mobile and 2 sends it as email; any other value sends
		// only the password.
		if (login_type == 1) {
			params.put("mobile", username);
		} else if (login_type == 2) {
			params.put("email", username);
		}
		params.put("password", password);
		String requestUrl = "/user/login";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	public void requestUserInfo(ApiListener apiListener) {

		// A GET with no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		String requestUrl = "/user/user";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.get(requestUrl, params, apiListener);
	}
}
