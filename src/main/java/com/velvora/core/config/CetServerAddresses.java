/*
 * Picks the three API host names once, when the class is first initialized, from the server
 * environment stored in AppPrefs.
 */
package com.velvora.core.config;

import com.velvora.baselib.prefs.AppPrefs;

public class CetServerAddresses {

	public static String cetApiHost = "cetapi180.service-cn.example:81";
	public static String userApiHost = "userapi180.service-cn.example:81";
	public static String dataApiHost = "data180.service-cn.example:81";

	static {
		// Runs after the field initializers, so its choice overrides them; an unknown or null
		// value matches none of the literals and selects the last set, and a later change to the
		// stored environment takes effect only in a new process.
		String serverEnv = AppPrefs.getInstance().getServerEnv();
		if ("server_cn".equals(serverEnv)) {
			cetApiHost = "cetapi.service-cn.example";
			userApiHost = "userapi.service-cn.example";
			dataApiHost = "data.service-cn.example";
		} else if ("server_180".equals(serverEnv)) {
			cetApiHost = "cetapi180.service-cn.example:81";
			userApiHost = "userapi180.service-cn.example:81";
			dataApiHost = "data180.service-cn.example:81";
		} else if ("server_1802".equals(serverEnv)) {
			cetApiHost = "cetapi1802.service-cn.example:81";
			userApiHost = "userapi1802.service-cn.example:81";
			dataApiHost = "data1802.service-cn.example:81";
		} else {
			cetApiHost = "cetapi.service-global.example";
			userApiHost = "userapi.service-global.example";
			dataApiHost = "data.service-global.example";
		}
	}
}
