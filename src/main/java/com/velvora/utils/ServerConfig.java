/*
 * Holds the base addresses of the app's backend services as public static strings and picks one
 * set of them when the class is first loaded. The static block reads the server environment from
 * AppPrefs and overwrites every host with the matching set. An unknown or missing environment name
 * falls back to the same set the field initializers hold. The block runs once per class load, so a
 * later change to the stored environment is not picked up by it.
 */
package com.velvora.utils;

import android.net.Uri;

import com.velvora.baselib.prefs.AppPrefs;

/**
 * 动态配置服务器
 */
public class ServerConfig {

	/**
	 * Field initializers run before the static block below because they come first in the source,
	 * so these values are only what the block finds before it overwrites them.
	 */
	public static String  apiHost = "http://api.service.example";
	public static String userApiHost = "http://userapi.service.example";
	public static String communityHost = "http://community.service.example";
	public static String courseHost = "http://course.service.example";


    public static String messageHost = "http://messageapi.service.example";
    public static String adHost = "http://ad.service.example";
    public static String dataHost = "http://data.service.example";
    public static String adaptiveLearningHost = "http://adaptivelearningapi.service.example";

	// 动态更改Host
	static{
		// AppPrefs must be usable at the moment this class is first touched, since the block reads
		// it then.
		String evn = AppPrefs.getInstance().getServerEnv();

		// Three environment names select alternate sets; the 180 and 1802 sets also add a port to
		// each host.
		if("server_cn".equals(evn)){
			apiHost = "http://api.service-cn.example";
			userApiHost = "http://userapi.service-cn.example";
			communityHost = "http://community.service-cn.example";
			courseHost = "http://course.service-cn.example";
            messageHost = "http://messageapi.service-cn.example";
            adHost = "http://ad.service-cn.example";
            dataHost = "http://data.service-cn.example";
            adaptiveLearningHost = "adaptivelearningapi.service-cn.example";
		} else if("server_180".equals(evn)){
			apiHost = "http://api180.service-cn.example:81";
			userApiHost = "http://userapi180.service-cn.example:81";
			communityHost = "http://community180.service-cn.example:81";
			courseHost = "http://course180.service-cn.example:81";
            messageHost = "http://messageapi180.service-cn.example:81";
            adHost = "http://ad180.service-cn.example:81";
            dataHost = "http://data180.service-cn.example:81";
            adaptiveLearningHost = "adaptivelearningapi180.service-cn.example:81";
		}else if("server_1802".equals(evn)){
			apiHost = "http://api1802.service-cn.example:81";
			userApiHost = "http://userapi1802.service-cn.example:81";
			communityHost = "http://community1802.service-cn.example:81";
			courseHost = "http://course1802.service-cn.example:81";
            messageHost = "http://messageapi1802.service-cn.example:81";
            adHost = "http://ad1802.service-cn.example:81";
            dataHost = "http://data1802.service-cn.example:81";
            adaptiveLearningHost = "adaptivelearningapi1802.service-cn.example:81";
		} else{
			apiHost = "http://api.service.example";
			userApiHost = "http://userapi.service.example";
			communityHost = "http://community.service.example";
			courseHost = "http://course.service.example";
            messageHost = "http://messageapi.service.example";
            adHost = "http://ad.service.example";
            dataHost = "http://data.service.example";
            adaptiveLearningHost = "adaptivelearningapi.service.example";
		}
	}

	/**
	 * Declared after the static block, so it is initialized after the host selection; it does not
	 * depend on the environment.
	 */
	public static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
}
