/*
 * Requests the activity list with a GET to /activities/activities on the main API host, sending no
 * parameters; the result and any failure arrive through the given listener.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class ActivityApi {

    private Context context;

    public ActivityApi(Context context){
        this.context = context;
    }

    public void fetchActivities(ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get("/activities/activities", params, apiListener);
    }
}
