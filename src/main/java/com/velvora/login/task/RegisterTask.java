/*
 * Wraps each registration-related server call: email or phone sign-up, sending and checking SMS or
 * email verification codes, password reset, the user agreement and binding a contact phone. Each
 * method fills a fresh string map with the server's parameter names and passes it, with a path, to
 * the HttpAPI instance for the user base URL, mostly as POST. Nothing is kept between calls. The
 * constructor's Context is only forwarded to HttpAPI, and each outcome reaches the caller solely
 * through its callback.
 */
package com.velvora.login.task;

import android.content.Context;

import com.velvora.baselib.core.http.HttpAPI;
import com.velvora.baselib.core.http.HttpRequestCallBack;
import com.velvora.login.interfaceInfo.ServerInterfaceDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 *
 */
public class RegisterTask {

	private Context context;

	public RegisterTask(Context context) {
		this.context = context;
	}
	
	/**
	 * 我要注册邮箱
	 * @param name
	 * @param email
	 * @param pass
	 * @param httpRequestCallBack
	 */
	public void doRegister(String name, String email,String pass, HttpRequestCallBack httpRequestCallBack) {	
		Map<String, String> map = new HashMap<String, String>();
		map.put("nick_name", name);
		map.put("email", email);
		map.put("password", pass);
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest(ServerInterfaceDefinition.OPT_REG, map, httpRequestCallBack);
	}
	
   
	/**
	 *  发送手机验证码
	 * @param mobile
	 * @param type
	 * @param httpRequestCallBack
	 */
	public void sendSmsCode(String mobile, String type,HttpRequestCallBack httpRequestCallBack) {	
		// Sends only mobile and type; the four-argument overload below also adds from.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("type", type);		
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/sendsmscode",map,httpRequestCallBack);
		
	}
	
	/**
	 * Same request as the three-argument form plus the from field, which sendCodeByWhat always
	 * sets to "1".
	 */
	public void sendSmsCode(String mobile, String type,String from,HttpRequestCallBack httpRequestCallBack) {	
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("type", type);
		map.put("from", from);
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/sendsmscode",map,httpRequestCallBack);
		
	}
	
	/**
	 *  发送手机或邮箱验证码
	 * @param WhatCode 0 手机，其他 邮箱
	 * @param mobile 手机号或者邮箱号
	 * @param type
	 * @param httpRequestCallBack
	 */
	public void sendCodeByWhat(int WhatCode, String mobile, String type,HttpRequestCallBack httpRequestCallBack) {	
		Map<String, String> map = new HashMap<String, String>();		
		map.put("from", "1");
		String OPT = "";
		if(WhatCode == 0){
			OPT = "/user/sendsmscode";
			map.put("mobile", mobile);
			map.put("type", type);
		}else{
			OPT = "/user/sendemailcode";
			map.put("email", mobile);
		}
		
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest(OPT,map,httpRequestCallBack);
		
	}
	
	/**
	 * 校验手机验证码
	 * @param mobile
	 * @param verify_code
	 * @param httpRequestCallBack
	 */
	public void checksmsCode(String mobile,String verify_code, HttpRequestCallBack httpRequestCallBack){//校验手机验证码
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("verify_code", verify_code);
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/checksmscode",map,httpRequestCallBack);
		
	}
	/**
	 * 校验手机或邮箱验证码
	 * @param WhatCode 0 手机，其他 邮箱
	 * @param mobile 手机号或者邮箱号
	 * @param verify_code
	 * @param httpRequestCallBack
	 */
	public void checkCodeByWhat(int WhatCode, String mobile,String verify_code, HttpRequestCallBack httpRequestCallBack){
		Map<String, String> map = new HashMap<String, String>();
		String OPT = "";
		// Branches the same way as sendCodeByWhat but sends no from field; both branches send
		// verify_code.
		if(WhatCode == 0){//手机验证码
			OPT = "/user/checksmscode"; //手机验证码api
			map.put("mobile", mobile);
			map.put("verify_code", verify_code);
		}else{//邮箱验证码
			OPT = "/user/checkemailcode";//邮箱验证码api
			map.put("email", mobile);
			map.put("verify_code", verify_code);
		}
		
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest(OPT,map,httpRequestCallBack);
		
	}
	
	/**
	 * 用户注册
	 * @param mobile
	 * @param password
	 * @param verify_code
	 * @param nick_name
	 * @param httpRequestCallBack
	 */
	public void doReg(String mobile,String password,String verify_code,String nick_name,HttpRequestCallBack httpRequestCallBack){
		// doRegister posts a nick name, email and password to OPT_REG. This method instead posts
		// the phone number with its SMS verify_code to /user/register.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("verify_code", verify_code);
		map.put("nick_name", nick_name);
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/register",map,httpRequestCallBack);
		
	}
	
	/**
	 * 重置密码
	 * @param new_password
	 * @param verify_code
	 * @param mobile
	 * @param email
	 * @param httpRequestCallBack
	 */
	public void resetPass(String new_password,String verify_code,String mobile,String email,HttpRequestCallBack httpRequestCallBack){
		// All four keys are always put, so the caller fills whichever of mobile and email applies
		// to the reset.
		Map<String, String> map = new HashMap<String, String>();
		map.put("new_password", new_password);
		map.put("verify_code", verify_code);
		map.put("mobile", mobile);
		map.put("email", email);
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/resetpassword",map,httpRequestCallBack);
		
	}
	
	/**
	 * 读取用户协议
	 * @param httpRequestCallBack
	 */
	public void userAgreement(HttpRequestCallBack httpRequestCallBack){
		// Sent as GET with an empty map; StringUtil.showXieyiDialog reads data.content from the
		// reply.
		Map<String, String> map = new HashMap<String, String>();
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doGetRequest("/user/agreement",map,httpRequestCallBack);
		
	}
	
	/**
	 * 联系人方式绑定接口
	 * @param mobile
	 * @param verify_code
	 * @param httpRequestCallBack
	 */
	public void contactMobile(String mobile,String verify_code,HttpRequestCallBack httpRequestCallBack){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("verify_code", verify_code);
		HttpAPI.getInstance(context,ServerInterfaceDefinition.API_USER_BASE).doPostRequest("/user/contactmobile",map,httpRequestCallBack);
		
	}
	
	

}
