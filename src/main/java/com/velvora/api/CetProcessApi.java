/*
 * Uploads progress by posting to /cetprocess on the data host, with last_upload_time sent as a
 * decimal string, so 12345 becomes "12345"; the reply goes to the listener.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class CetProcessApi {

    private Context context;

    public CetProcessApi(Context context){
        this.context = context;
    }

    public void uploadCetProgress(long last_upload_time, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        params.put("last_upload_time", "" + last_upload_time);
        ApiClient.getInstance(context, CetServerAddresses.dataApiHost).post("/cetprocess", params, apiListener);
    }

}
