/*
 * Serializable holder of the current login: a login token, certification and community-ban flags
 * as strings, and the user's details, with getters, setters and a toString that lists every field.
 */
package com.velvora.login.model;

import java.io.Serializable;

/**
 * 当前登录账号的实体类
 *
 */
public class UserData implements Serializable{

	/**
	 * Fixed so that serialized forms stay readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 6519877727712066810L;
	
	private String login_token;
	
	private String is_certified;
	
	private String is_community_banned;
	
	private UserDetail user;

	public String getIs_certified() {
		return is_certified;
	}

	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}

	public String getIs_community_banned() {
		return is_community_banned;
	}

	public void setIs_community_banned(String is_community_banned) {
		this.is_community_banned = is_community_banned;
	}

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public UserDetail getUser() {
		return user;
	}

	public void setUser(UserDetail user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// The output includes the login token and the user's full toString.
		return "UserData [login_token=" + login_token + ", is_certified=" + is_certified
				+ ", is_community_banned=" + is_community_banned + ", user=" + user + "]";
	}

}
