/*
 * Builds the order pay request by joining the selected server base address with the pay path,
 * wrapping the caller's listener and queueing the request through the inherited helper under this
 * class's tag.
 */
package com.velvora.paythem.allrequest;

import android.content.Context;

import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.api.StringApiManagerListener;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.paythem.interfaceInfo.ServerInterfaceDefinition;

import java.util.Map;

public class CourseRequest extends BaseRequest{
    private static final String TAG = "CourseRequest";


    public static void obtainsgin(Context context,Map<String, Object> map,StringApiBizListener mInfoListener) {
        StringBuilder sb = new StringBuilder();
        // The base is read at call time, so the URL follows whichever base the definition class
        // chose, for example the chosen base plus "/order/pay".
        sb.append(ServerInterfaceDefinition.API_COURSE_BASE).append(ServerInterfaceDefinition.HTTP_PAY);
        // method 1 = POST
        EasyStringRequest easyStringRequest = new EasyStringRequest(context, 1, sb.toString(), map, new StringApiManagerListener(mInfoListener, context, ServerInterfaceDefinition.HTTP_PAY,false));
        addRequestQueue(easyStringRequest, TAG);
    }


}
