/*
 * Uploads one image file as a multipart field named image to /user/image on the user host, with no
 * text parameters; the listener gets the reply.
 */
package com.velvora.api;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageUploadApi {

    private Context context;

    public ImageUploadApi(Context context){
        this.context = context;
    }

    public void uploadImage(String file, ApiListener apiListener){
        Map<String, File> params = new HashMap<>();
        // The path is wrapped as given, and nothing here checks that the file exists.
        File uploadFile = new File(file);
        params.put("image", uploadFile);
        ApiClient.getInstance(context, CetServerAddresses.userApiHost).upload("/user/image", null, params, apiListener);
    }
}
