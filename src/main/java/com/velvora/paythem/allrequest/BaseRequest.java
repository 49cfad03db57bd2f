/*
 * Tags a string request with a tag derived from the caller's name, forces it past any cache with
 * zero expiry, and adds it to the shared request queue.
 */
package com.velvora.paythem.allrequest;

import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.baselib.request.RequestManager;

import java.util.concurrent.TimeUnit;

public class BaseRequest {
	public static void addRequestQueue(EasyStringRequest easyStringRequest,String TAG) {
        easyStringRequest.setTag(RequestManager.getRequestTag1(TAG));
        easyStringRequest.setForceUpdate(true);
        easyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(easyStringRequest);
    }
}
