/*
 * Logs the user out by posting an empty form to /user/logout on the user host rather than the main
 * API host; the listener receives the server reply.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class LogoutApi {

    private Context context;

    public LogoutApi(Context context){
        this.context = context;
    }

    public void logout(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.userApiHost).post("/user/logout", params, apiListener);
    }
}
