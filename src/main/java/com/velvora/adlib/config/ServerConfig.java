/*
 * Picks the ad server base URL once, when the class is first loaded, from the server environment
 * in AppPrefs; any unrecognized value keeps the default host.
 */
package com.velvora.adlib.config;

import com.velvora.baselib.prefs.AppPrefs;

public class ServerConfig {

  public static String baseUrl = "http://ad.sample-host.example";
  
  static {
    String serverEnv = AppPrefs.getInstance().getServerEnv();
    if ("server_cn".equals(serverEnv)) {
      baseUrl = "http://ad.sample-host-cn.example";
    } else if ("server_180".equals(serverEnv)) {
      baseUrl = "http://ad180.sample-host-cn.example:81";
    } else {
      baseUrl = "http://ad.sample-host.example";
    }
  }
  
  
}
