/*
 * Sends the order parameters as a form request to the configured server URL plus the pay path.
 * Results go to the given listener through a ResponseListener.
 */
package com.velvora.paythem.request;

import android.content.Context;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.paythem.config.PayConfig;

import java.util.Map;

public class CourseRequest extends RequestHelper {

    public static void requestCourse(Context c, Map<String, Object> params,
                                     RequestListener listener) {
        // serverUrl is read at call time, so it reflects whichever base PayConfig's static block
        // selected.
        StringBuilder path = new StringBuilder(PayConfig.serverUrl);
        path.append(PayConfig.payPath);

        FormStringRequest request = new FormStringRequest(c, 1,
                path.toString(), params, new ResponseListener(listener, c,
                PayConfig.payPath, false));
        send(request, "CourseRequest");
    }
}
