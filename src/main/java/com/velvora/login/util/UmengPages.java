/*
 * Holds string constants naming the login module's pages: login, register, nickname registration,
 * forgot password and reset password.
 */
package com.velvora.login.util;

public class UmengPages {
	/**
	 * 页面定位
	 */
	public static final String PAGE_LOGIN = "page_login"; // 登录；
	public static final String PAGE_REGISTER = "page_register"; // 注册；
	public static final String PAGE_NICK_REG = "page_nick_reg"; // 昵称注册；
	public static final String PAGE_FORGET_PASS = "page_forget_pass"; // 忘记密码；
	public static final String PAGE_RESET_PASS = "page_reset_pass"; // 重置密码；

}
