/*
 * Holds the pay server base URL and path. A static block picks the base URL from the stored server
 * environment once, when the class is first used.
 */
package com.velvora.paythem.config;

import com.velvora.baselib.prefs.AppPrefs;

public class PayConfig {
    public static String serverUrl = "http://orderapi.payserver.example";
    public static String defaultUrl = "http://orderapi.payserver.example";
    public static String url180 = "http://orderapi180.payserver-cn.example:81";
    public static String cnUrl = "http://orderapi.payserver-cn.example";

    public static String payPath = "/order/pay";

    // 根据服务器环境选择接口地址
    static {
        String serverEnv = AppPrefs.getInstance().getServerEnv();
        // equals is called on the literal, so a null environment falls through to the default URL.
        if ("server_cn".equals(serverEnv)) {
            serverUrl = cnUrl;
        }else if ("server_180".equals(serverEnv)) {
            serverUrl = url180;
        }else {
            serverUrl = defaultUrl;
        }
    }
}
