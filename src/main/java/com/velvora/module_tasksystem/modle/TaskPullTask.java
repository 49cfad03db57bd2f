/*
 * Pulls the message queue by sending a GET through ApiClient, built from two mutable static
 * strings. API_BASE starts empty, so setApiBase must run before pullMsg for the request to use a
 * real base address. Both setters change the values for every later caller.
 */
package com.velvora.module_tasksystem.modle;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;

import java.util.Map;

public class TaskPullTask {

    public static String API_BASE = "";

    // 拉取消息队列
    public static String MESSAGE_MESSAGE = "/message/message";

    /**
     * Replaces the shared base used by every later pullMsg call.
     */
    public static void setApiBase(String apiBase) {
        API_BASE = apiBase;
    }
    public static void setMessageMessage(String messageMessage) {
        MESSAGE_MESSAGE = messageMessage;
    }

    /**
     * Sends MESSAGE_MESSAGE against API_BASE with a null parameter map cast to the raw Map type,
     * so the request carries no query parameters. The outcome goes to the given listener.
     */
    public static  void pullMsg(Context mContext, ApiListener listener){
        //拉取消息
        ApiClient.getInstance(mContext, API_BASE).get(MESSAGE_MESSAGE, (Map) null, listener);
    }

}
