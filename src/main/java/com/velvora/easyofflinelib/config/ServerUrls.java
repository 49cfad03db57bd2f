/*
 * Picks the base server address once, when the class is first loaded, from the server environment
 * stored in app preferences. A later change to that preference is not seen by the static block.
 */
package com.velvora.easyofflinelib.config;

import com.velvora.baselib.prefs.AppPrefs;

public class ServerUrls {
    public static String serverUrl = "https://data.offline-service.example";

    static {
        // Any value other than the three matched names falls to the default address. Because
        // equals is called on the literal, a null setting also takes the default instead of
        // throwing.
        String server = AppPrefs.getInstance().getServerEnv();
        if ("server_cn".equals(server)) {
            serverUrl = "https://data.offline-service-cn.example";
        } else if( "server_180".equals(server) ){
            serverUrl = "http://data180.offline-service-cn.example:81" ;
        }else if( "server_1802".equals(server) ){
            serverUrl = "http://data1802.offline-service-cn.example:81" ;
        }else {
            serverUrl = "https://data.offline-service.example";
        }
    }
}
