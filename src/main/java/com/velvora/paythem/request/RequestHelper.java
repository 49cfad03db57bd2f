/*
 * Tags each request with a key built from the given tag, forces a refresh with a zero-second cache
 * expiry, and queues it through ImageManager.
 */
package com.velvora.paythem.request;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;

import java.util.concurrent.TimeUnit;

public class RequestHelper {

    public static void send(FormStringRequest request, String tag) {
        request.setTag(ImageManager.buildDefaultKey(tag));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        ImageManager.addRequest(request);
    }
}
