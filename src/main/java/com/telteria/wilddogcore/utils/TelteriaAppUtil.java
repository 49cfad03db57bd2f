package com.telteria.wilddogcore.utils;

import android.net.Uri;
import android.text.TextUtils;

public class TelteriaAppUtil {

    /**
     * The app id is the first label of the sync URL's host: "https://demo.sync.example" gives
     * "demo".
     */
    public static String getAppId(String syncUrl) {
        String host = Uri.parse(syncUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("The sync URL " + syncUrl + " has no host");
        }
        int dot = host.indexOf('.');
        return dot < 0 ? host : host.substring(0, dot);
    }
}
