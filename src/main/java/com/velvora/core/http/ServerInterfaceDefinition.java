/*
 * Holds host names for three backends (API, user and data) and the relative paths of their
 * endpoints. A static initializer reads the stored server environment once, when the class is
 * loaded, and picks one matching set of three hosts. Hosts carry no scheme, and the test set
 * includes a port.
 */
package com.velvora.core.http;

import com.velvora.baselib.spfs.SharedPrefHelper;

public class ServerInterfaceDefinition {

	public final static String COOKIE_KEY = "Cookie";


	// 接口地址
	public static final String API_BASE1 = "cetapi180.test.example:81";
	public static final String API_BASE2 = "cetapi.example";
	public static final String API_BASE_CN = "cetapi.cn.example";
    /**
     * Mutable, but the static block below always reassigns it. Static initializers run in source
     * order, so the block's value wins.
     */
    public static String API_BASE = API_BASE1;
	
	// 用户地址
	public static final String API_USER_BASE1 = "userapi180.test.example:81";
	public static final String API_USER_BASE2 = "userapi.example";
    public static final String API_USER_BASE_CN = "userapi.cn.example";
	public static String API_USER_BASE = API_USER_BASE1;

	// 数据地址
	public static final String DATA_BASE_URL1 = "data180.test.example:81";
	public static final String DATA_BASE_URL2 = "data.example";
    public static final String DATA_BASE_URL_CN = "data.cn.example";

	public static String DATA_BASE_URL = DATA_BASE_URL1;
	

	static{
		// Read only once per process. Changing the stored environment takes effect after a
		// restart.
		String serverEnv=SharedPrefHelper.getInstance().getServerEnv();
		// The literal is on the left, so a null environment is safe here and falls through to the
		// last branch.
		if("server_cn".equals(serverEnv)){
			API_BASE=API_BASE_CN;
			API_USER_BASE=API_USER_BASE_CN;
            DATA_BASE_URL=DATA_BASE_URL_CN;
		}else if("server_180".equals(serverEnv)){
            API_BASE=API_BASE1;
            API_USER_BASE=API_USER_BASE1;
            DATA_BASE_URL=DATA_BASE_URL1;
        }else{
			// Any value other than the two names above, including null, selects the second host
			// set.
			API_BASE=API_BASE2;
			API_USER_BASE=API_USER_BASE2;
            DATA_BASE_URL=DATA_BASE_URL2;
		}
	}
	/**
	 * 通用 -------------------
	 */
	public static final String OPT_FEEDBACK = "/user/feedback";
	
	/**
	 * 退出登录 -------------------
	 */
	public static final String OPT_USER_LOGIN = "/user/logout";
	
	/**
	 * 用户头像
	 */
	public static final String OPT_USER_IMAGE = "/user/image";

	/*Home UI */
    public static final String OPT_HOME_HOME = "/home/home";

    public static final String OPT_HOME_DAILY = "/home/Daily";

	/**
	 * 更新
	 */
	public final static String CHECK_UPDATE="/activities/activities";


/**
 * 数据接口
 */

    public static final String DATA_SYNC="/sync";

    public static final String DATA_COLLECT="/collect";

    public static final String DATA_READING="/Reading";

    public static final String DATA_LISTENING="/Listening";

    public static final String DATA_CETPROCESS="/cetprocess";

    public static final String DATA_WORDPROCESS="/Wordprocess";

}
