/*
 * Sends a POST to /learning/tryagain on CetServerAddresses.cetApiHost, with the given questions
 * text as the only parameter. The POST goes through the ApiClient obtained for the stored context
 * and that host, and the response is handed to the caller's ApiListener.
 */
package com.velvora.module_tasksystem.request;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class TryAgainRequest {
    private Context context;

    public TryAgainRequest(Context context) {
        this.context = context;
    }

    public void requestTryAgain(String questions, ApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("questions", questions);
        ApiClient client = ApiClient.getInstance(context, CetServerAddresses.cetApiHost);
        client.post("/learning/tryagain", params, listener);
    }
}
