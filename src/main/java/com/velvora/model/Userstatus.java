/*
 * Public-field state used for expiry checks: several int flags, an alert message and a deadline
 * string.
 */
package com.velvora.model;

/**
 * @Description 过期需要的数据
 */
public class Userstatus {

	public int is_expire;

	public int is_fill;

	public int today_withdrawed;

	public String alert_message;

	public String deadline_time;
	
	public int is_buy;

}
