/*
 * Holds the sync URL template; TelteriaSync fills its %s with the app id to build each instance's
 * root URL.
 */
package com.telteria.client;

public class SyncUrlConstants {
    /**
     * Sync URL 格式
     */
    public static final String URL_FORMAT = "https://%s.wilddogio.com/";
    public static final String EMPTY = "";
}
