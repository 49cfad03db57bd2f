/*
 * Fetches data for the home screen from the main API host: daily content, the home page and live
 * content, each delivered to the listener.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class HomeApi{

    private Context context;

    public HomeApi(Context context){
        this.context = context;
    }

    /**
     * Uses a POST with an empty form while the other two use GET, and the path is /home/Daily with
     * a capital D.
     */
    public void fetchDaily(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).post("/home/Daily", params, apiListener);
    }

    public void fetchHome(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/home/home", params, apiListener);
    }

    public void fetchLive(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/home/live", params, apiListener);
    }
}
