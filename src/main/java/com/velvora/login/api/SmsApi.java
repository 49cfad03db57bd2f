/*
 * Wraps the user service endpoints for verification codes, registration, password reset, agreement
 * text and contact mobile confirmation. Every method builds a fresh string parameter map and
 * fetches the shared ApiClient for the current ServerConfig.serverHost. It then passes the
 * relative path and map to that client, so results arrive only through the caller's ApiListener.
 * fetchAgreement is the one GET request; all the others POST. The Context given to the constructor
 * is the one handed to ApiClient.getInstance.
 */
package com.velvora.login.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.login.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class SmsApi {
	private Context context;

	public SmsApi(Context context) {
		this.context = context;
	}

	public void sendSmsCode(String mobile, String type, ApiListener apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		String requestUrl = "/user/sendsmscode";
		// serverHost is read at call time, so the host chosen by ServerConfig's static initializer
		// applies to every request.
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	/**
	 * 发送短信验证码，并带上来源标识
	 * 
	 * @param mobile
	 * @param type
	 * @param from
	 * @param apiListener
	 */
	public void sendSmsCodeFrom(String mobile, String type, String from, ApiListener
			apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		// Same request as sendSmsCode plus a caller-chosen from value, whereas sendCode always
		// sends from as 1.
		params.put("from", from);
		String requestUrl = "/user/sendsmscode";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	/**
	 * type 0 posts email_phone as mobile with user_type as the code type to the SMS path; any
	 * other type posts it as email and ignores user_type. For example, sendCode(1, addr, "x", l)
	 * sends only email and from to /user/sendemailcode.
	 */
	public void sendCode(int type, String email_phone, String user_type,
						 ApiListener apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("from", "1");
		String requestUrl = "";
		if (type == 0) {
			params.put("mobile", email_phone);
			params.put("type", user_type);
			requestUrl = "/user/sendsmscode";
		} else {
			params.put("email", email_phone);
			requestUrl = "/user/sendemailcode";
		}
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	/**
	 * Sends the same request as checkCode with type 0.
	 */
	public void checkSmsCode(String mobile, String verifyCode, ApiListener apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);
		String requestUrl = "/user/checksmscode";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	/**
	 * type 0 checks an SMS code and any other value an email code; unlike sendCode, no from field
	 * is added.
	 */
	public void checkCode(int type, String email_phone, String verifyCode, ApiListener
			apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		String requestUrl = "";
		if (type == 0) {
			params.put("mobile", email_phone);
			params.put("verify_code", verifyCode);
			requestUrl = "/user/checksmscode";
		} else {
			params.put("email", email_phone);
			params.put("verify_code", verifyCode);
			requestUrl = "/user/checkemailcode";
		}
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	public void register(String mobile, String password, String verify_code,
						 String nick_name, ApiListener apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("verify_code", verify_code);
		params.put("nick_name", nick_name);
		String requestUrl = "/user/register";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	/**
	 * The mobile and email keys are always both added, whatever their values, and the password
	 * goes under new_password rather than register's password key.
	 */
	public void resetPassword(String password, String verifyCode, String mobile,
							  String email, ApiListener apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("new_password", password);
		params.put("verify_code", verifyCode);
		params.put("mobile", mobile);
		params.put("email", email);
		String requestUrl = "/user/resetpassword";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}

	/**
	 * 获取用户协议
	 * 
	 * @param apiListener
	 */
	public void fetchAgreement(ApiListener apiListener) {
		// The map stays empty because this GET takes no arguments.
		HashMap<String, String> params = new HashMap<String, String>();
		String requestUrl = "/user/agreement";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.get(requestUrl, params, apiListener);
	}

	/**
	 * Sends the same mobile and verify_code pair as checkSmsCode, but posts it to the contact
	 * mobile path.
	 */
	public void verifyContactMobile(String mobile, String verifyCode, ApiListener apiListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);
		String requestUrl = "/user/contactmobile";
		ApiClient api = ApiClient.getInstance(context, ServerConfig.serverHost);
		api.post(requestUrl, params, apiListener);
	}
}
