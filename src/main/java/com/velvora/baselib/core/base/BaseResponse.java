package com.velvora.baselib.core.base;

import java.io.Serializable;

/**
 * The fields every server reply carries. Replies with a payload extend it and add their data.
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status_code;
	private String msg;
	/** false when the server no longer knows the user's login; a reply without it counts as logged in. */
	private boolean is_login = true;
	/** "1" when the user may not post in the community. */
	private String is_community_banned;

	public int getStatus_code() {
		return status_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isIs_login() {
		return is_login;
	}

	public void setIs_login(boolean is_login) {
		this.is_login = is_login;
	}

	public String getIs_community_banned() {
		return is_community_banned;
	}

	public void setIs_community_banned(String is_community_banned) {
		this.is_community_banned = is_community_banned;
	}
}
