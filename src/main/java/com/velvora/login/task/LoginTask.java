/*
 * Builds request parameters for login and for the bind-phone check, then hands them to the shared
 * HttpAPI client for the user base URL. Results arrive only through the caller's callback.
 */
package com.velvora.login.task;

import android.content.Context;

import com.velvora.baselib.core.http.HttpAPI;
import com.velvora.baselib.core.http.HttpRequestCallBack;
import com.velvora.login.interfaceInfo.ServerInterfaceDefinition;

import java.util.HashMap;
import java.util.Map;

public class LoginTask {
	
	private Context context;

	public LoginTask(Context context) {
		this.context = context;
	}

	/**
	 * 我要登录手机/邮箱
	 * @param sendType 1 手机，2 邮箱
	 * @param userName
	 * @param pass
	 * @param httpRequestCallBack
	 */
	public void doLogin(int sendType, String userName, String pass , HttpRequestCallBack httpRequestCallBack) {	
		Map<String, String> map = new HashMap<String, String>();
		// A sendType of 1 sends the user name as mobile and 2 sends it as email; any other value
		// sends only the password.
		if (1 == sendType) {
			map.put("mobile", userName);
		}else if (2 == sendType) {
			map.put("email", userName);
		}	
		map.put("password", pass);
		
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/login", map, httpRequestCallBack);
		
	}
	/**
	 * 判断用户是否需要绑定手机
	 * @param httpRequestCallBack
	 */
	public void needBundle(HttpRequestCallBack httpRequestCallBack) {
		// The check takes no parameters, so an empty map goes with the GET request.
		Map<String, String> map = new HashMap<String, String>();
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doGetRequest("/user/user", map, httpRequestCallBack);
	}
}
