/*
 * Holds the ad server endpoint paths and picks the base URL once, when the class loads, from the
 * server environment stored in shared preferences.
 */
package com.velvora.adlib.interfaceInfo;

import com.velvora.baselib.spfs.SharedPrefHelper;

public class ServerInterfaceDefinition {
	public static String AD_BASE_URL = "http://ad.example";
	
	public static final String AD_BASE_URL1 = "http://ad-cn.example";
	public static final String AD_BASE_URL2 = "http://ad.example";
	public static final String AD_BASE_URL180 = "http://ad-dev.example:81";
	/**
	 * 广告列表接口
	 */
	public static final String AD_LIST = "/ad/ad";
	
	/**
	 * 广告统计接口
	 */
	public static final String AD_CLICK = "/ad/click";
	
	/**
	 * 广告最后时间戳接口
	 */
	public static final String AD_TIMESTAMP = "/ad/timestamp";
	
	/**
	 * cookie键值
	 */
	public static final String COOKIE_KEY = "Cookie";
	
	static {
		// Runs once, on first use of the class; any value other than the two known keys, null
		// included, selects AD_BASE_URL2.
		String serverEnv = SharedPrefHelper.getInstance().getServerEnv();
		if ("server_cn".equals(serverEnv)) {
			AD_BASE_URL = AD_BASE_URL1;
		} else if ("server_180".equals(serverEnv)) {
			AD_BASE_URL = AD_BASE_URL180;
		} else {
			AD_BASE_URL = AD_BASE_URL2;
		}
	}
	
}
