/*
 * Uploads word-list progress with a POST to /Wordprocess on the data host, sending wtid and
 * last_upload_time as decimal strings; for example, wtid 7 and time 12345 become "7" and "12345".
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.util.HashMap;
import java.util.Map;

public class WordProcessApi {

    private Context context;

    public WordProcessApi(Context context){
        this.context = context;
    }

    public void uploadWordProgress(int wtid, long last_upload_time, ApiListener apiListener){
        Map<String, String> params = new HashMap<>();
        params.put("wtid", "" + wtid);
        params.put("last_upload_time", "" + last_upload_time);
        ApiClient.getInstance(context, CetServerAddresses.dataApiHost).post("/Wordprocess", params, apiListener);
    }

}
