/*
 * Queues every request built by the subclasses: tags it from the caller's log tag, sets
 * force-update with a zero-second cache expiry, then adds it to RequestManager.
 */
package com.velvora.framework.allrequest;

import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.baselib.request.RequestManager;

import java.util.concurrent.TimeUnit;

public class BaseRequest {
  public static void addRequestQueue(EasyStringRequest request,String TAG_LOG){
      request.setTag(RequestManager.getRequestTag1(TAG_LOG));
      request.setForceUpdate(true);
      request.setCacheExpireTime(TimeUnit.SECONDS,0);
      RequestManager.addRequest(request);
  }
}
