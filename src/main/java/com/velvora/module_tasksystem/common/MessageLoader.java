/*
 * Sends a GET for the message path through the ApiClient built for baseUrl and passes the reply to
 * the caller's listener.
 */
package com.velvora.module_tasksystem.common;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;

import java.util.Map;

public class MessageLoader {
    /**
     * Public and mutable, and read on each loadMessage call, so set it before loading.
     */
    public static String baseUrl = "";

    public static String messagePath = "/message/message";

    public static void loadMessage(Context context, ApiListener listener) {
        ApiClient client = ApiClient.getInstance(context, baseUrl);
        client.get(messagePath, (Map) null, listener);
    }
}
