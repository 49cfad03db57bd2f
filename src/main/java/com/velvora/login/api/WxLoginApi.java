/*
 * Posts the access_token and openid pair to /user/wxlogin through the shared ApiClient for the
 * configured host; the reply reaches the caller only through the given ApiListener.
 */
package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.login.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class WxLoginApi {
	private Context context;

	public WxLoginApi(Context context) {
		this.context = context;
	}

	public void wxLogin(String access_token, String openid, ApiListener apiListener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		params.put("access_token", access_token);

		String requestUrl = "/user/wxlogin";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}
}
