/*
 * Holds the server base addresses and the pay path. A static initializer picks the active base
 * once, when the class is first used, from the server environment saved in shared preferences.
 */
package com.velvora.paythem.interfaceInfo;

import com.velvora.baselib.spfs.SharedPrefHelper;

public class ServerInterfaceDefinition {
    public static String API_COURSE_BASE = "http://orderapi.example";
    public static final String COOKIE_KEY = "Cookie";
    public static String API_COURSE_BASE1 = "http://orderapi.example";
    public static String API_COURSE_BASE2 = "http://orderapi180.example:81";
    public static String API_COURSE_BASE3 = "http://orderapi-cn.example";
    public static String HTTP_PAY = "/order/pay";


    static {
        // Any value other than the two recognised strings, including null, falls back to the first
        // base.
        String serverEnv = SharedPrefHelper.getInstance().getServerEnv();
        if ("server_cn".equals(serverEnv)) {
            API_COURSE_BASE = API_COURSE_BASE3;
        } else if ("server_180".equals(serverEnv)) {
            API_COURSE_BASE = API_COURSE_BASE2;
        } else {
            API_COURSE_BASE = API_COURSE_BASE1;
        }
    }
}
