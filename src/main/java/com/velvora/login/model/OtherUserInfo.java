/*
 * Plain holder of another user's profile, with public mutable fields, carried as the data of
 * OtherUserResponse.
 */
package com.velvora.login.model;

public class OtherUserInfo{

	public String uid;
	
	public String userid;
	
	public String useremail;

	public String nick_name;
	
	public String photo;
	
	public String email;

	public String is_community_banned;
	
	public int need_contact;

	public String sex;
	
	public String add_time;
	
	public String login_key;
	
	public String is_certified;
	
}
