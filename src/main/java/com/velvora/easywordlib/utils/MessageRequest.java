/*
 * Sends a GET for messagePath, with no parameters, through the ApiClient instance obtained for
 * baseUrl, and hands the response to the given listener.
 */
package com.velvora.easywordlib.utils;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;

public class MessageRequest {

    public static String messagePath = "/message/message";
    public static String baseUrl = "";

    public static void requestMessage(Context mContext, ApiListener listener) {
        ApiClient client = ApiClient.getInstance(mContext, baseUrl);
        client.get(messagePath, null, listener);
    }
}
