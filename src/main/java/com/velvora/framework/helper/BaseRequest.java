package com.velvora.framework.helper;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;

import java.util.concurrent.TimeUnit;

public class BaseRequest {
    /**
     * All helpers send through here, tagged with their class name, e.g. "CourseRequest", passed
     * through buildDefaultKey.
     */
    public static void sendRequest(final FormStringRequest request, String tag) {
        // tag the request and always fetch fresh data instead of a cached response
        request.setTag(ImageManager.buildDefaultKey(tag));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		ImageManager.addRequest(request);
	}

}
