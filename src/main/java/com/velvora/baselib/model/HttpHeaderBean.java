/*
 * Plain data with public String fields, each set through its own setter and left null until set.
 * Every value is a String, so numbers such as the version code or uid must be turned into text
 * first. No method reads the fields back; the header's JSON is built from the public fields as
 * they stand when the bean is converted.
 */
package com.velvora.baselib.model;

/**
 * The device and user fields that every request sends as its "parameters" header (JSON).
 */
public class HttpHeaderBean {

	public String app_name;
	public String app_version;
	public String cid;
	public String device;
	public String device_id;
	public String nationality;
	public String system;
	public String system_version;
	public String device_token;
	public String login_key;
	public String uid;
	public String version_code;
	public String package_name;
	public String channel_name;
	/**
	 * Unlike every other field, it has no setter; being public, it is written by assigning the
	 * field directly.
	 */
	public String android_md5_sign;

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public void setLogin_key(String login_key) {
		this.login_key = login_key;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * A String here even though a version code is a number, so a caller holding an int must
	 * convert it first.
	 */
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
}
