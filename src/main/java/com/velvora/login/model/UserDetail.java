/*
 * Serializable holder of the logged-in user's details, with public fields and a toString that
 * prints most of them, leaving out contact_mobile.
 */
package com.velvora.login.model;

import java.io.Serializable;

public class UserDetail implements Serializable{

	private static final long serialVersionUID = 7242369711332715678L;

	public String uid;

	public String nick_name;

	public String mobile;

	public String email;

	public String head_url;

	public String contact_mobile;

	public String sex;
	
	public String login_key;
		
	/**
	 * Starts at 0. The home screen shows local totals only when this is 1, and uploads progress
	 * when it is any nonzero value.
	 */
	public int islogin = 0;
	
	public String is_certified;
	
	@Override
	public String toString() {
		return "UserDetail [uid=" + uid + ", nick_name=" + nick_name + ", mobile=" + mobile + ", email=" + email
				+ ", head_url=" + head_url + ", sex=" + sex + ", login_key=" + login_key
				+ ", islogin=" + islogin + ", is_certified=" + is_certified + "]";
	}

	
}
