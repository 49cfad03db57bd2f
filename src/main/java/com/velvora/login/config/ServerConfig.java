/*
 * Chooses the API host once, in the static initializer, from the server environment stored in
 * AppPrefs. An unknown or missing value falls back to the default host.
 */
package com.velvora.login.config;

import com.velvora.baselib.prefs.AppPrefs;

public class ServerConfig {

	public static String serverHost;
	public static final String registerUrl;

	static {
		serverHost = "userapi.portal.example";
		// 注册地址取自默认主机，不随服务器环境变化
		registerUrl = ServerConfig.serverHost + "/" + "register";
		// This runs only when the class first loads, so a later change to the stored env does not
		// alter serverHost in the running process.
		String server_env = AppPrefs.getInstance().getServerEnv();
		if ("server_cn".equals(server_env)) {
			serverHost = "userapi-cn.portal.example";
		} else if ("server_180".equals(server_env)) {
			serverHost = "userapi180.portal.example:81";
		} else if ("server_1802".equals(server_env)) {
			serverHost = "userapi1802.portal.example:81";
		} else {
			serverHost = "userapi.portal.example";
		}
	}

}
