/*
 * Holds a single text content string, the payload of UserAgreeResponse.
 */
package com.velvora.login.model;

public class UserAgreeData {
	public String content;
}
