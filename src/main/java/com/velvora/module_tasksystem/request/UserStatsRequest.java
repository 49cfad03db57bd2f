/*
 * Sends a GET to /user/stats on ServerConfig.adaptiveLearningHost with an empty parameter map. The
 * request goes through the ApiClient obtained for the stored context, and the result is delivered
 * to the ApiListener passed in.
 */
package com.velvora.module_tasksystem.request;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class UserStatsRequest {
    private Context context;

    public UserStatsRequest(Context context) {
        this.context = context;
    }

    public void requestUserStats(ApiListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient apiClient = ApiClient.getInstance(context, ServerConfig.adaptiveLearningHost);
        apiClient.get("/user/stats", params, listener);
    }
}
