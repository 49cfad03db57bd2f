/*
 * Sends user feedback as a POST to /user/feedback on the main API host, with the text and the
 * contact details as the two form fields content and contact; the listener receives the server
 * reply.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class FeedbackApi {

    private Context context;

    public FeedbackApi(Context context){
        this.context = context;
    }

    public void submitFeedback(String content, String contact, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contact);
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).post("/user/feedback", params, apiListener);
    }
}
