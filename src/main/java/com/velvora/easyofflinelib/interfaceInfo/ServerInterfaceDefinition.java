/*
 * Holds the base addresses and path suffixes of the data server, and chooses the active base
 * address once, when the class is loaded, from the server environment saved in shared preferences.
 */
package com.velvora.easyofflinelib.interfaceInfo;

import com.velvora.baselib.spfs.SharedPrefHelper;

/**
 * 接口定义类
 */
public class ServerInterfaceDefinition {
	
    
    
    public static final String COOKIE_KEY = "Cookie";
    public static final String DATA_BASE_URL1 = "http://data-cn.example";
    public static final String DATA_BASE_URL180 = "http://data180.example:81";//180服务器使用81端口
    public static final String DATA_BASE_URL2 = "http://data-com.example";
    
    /**
     * Public and not final, so the static block below overwrites it at class load; readers get the
     * address chosen there.
     */
    public static String DATA_BASE_URL = DATA_BASE_URL2;
    
    
    public static final String DATA_COLLECT = "/collect";//采集入口地址
    public static final String DATA_SYNC = "/sync";//同步入口地址
    public static final String DATA_WORDPROCESS = "/Wordprocess";
    
    
  // 根据本地保存的服务器环境选择数据服务器地址
  static{
	    
        String env = SharedPrefHelper.getInstance().getServerEnv();
        // Calling equals on the constant keeps a null environment from throwing; null or any
        // unknown value ends in the last branch.
        if ("server_cn".equals(env)) {
            DATA_BASE_URL = DATA_BASE_URL1;
        } else if ("server_180".equals(env)) {
            DATA_BASE_URL = DATA_BASE_URL180;
        }else{
          DATA_BASE_URL = DATA_BASE_URL2;
        }
  }
    
    

}
