/*
 * Downloads a file from a path on the main API host to a local target by passing both to
 * ApiClient, with progress and results reported through the xUtils RequestCallBack.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.core.config.CetServerAddresses;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RequestApi {

    private Context context;

    public RequestApi(Context context){
        this.context = context;
    }

    public void download(String path, String target, RequestCallBack callback){
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).download(path, target, callback);
    }
}
