/*
 * Builds the purchase-status and lesson-entry requests against the course API base, with lesson_id
 * in the query string, and hands them to BaseRequest.addRequestQueue. Results reach the caller
 * only through the StringApiBizListener, which is wrapped in a StringApiManagerListener keyed by
 * the endpoint constant.
 */
package com.velvora.framework.allrequest;

import android.content.Context;

import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.api.StringApiManagerListener;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;

public class BuyRequest extends BaseRequest{

    private static final String TAG = "BuyRequest";


    /**
     * lesson_id is appended as given, so the URL reads base + CLASS_BUY + "?lesson_id=" +
     * lesson_id.
     */
    public static void isBuy(Context context,
                             String lesson_id, final StringApiBizListener mInfoListener) {
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.CLASS_BUY).append("?lesson_id=").append(lesson_id);

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.CLASS_BUY, false));

        addRequestQueue(request, TAG);
    }

    public static void enterLesson(Context context, String lesson_id,boolean isPush,
                                   final StringApiBizListener mInfoListener) {
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.ENTER_LESSON).append("?lesson_id=").append(lesson_id);
        // The push flag adds a second query parameter. For example, lesson_id 42 with isPush true
        // yields "...?lesson_id=42&push=1"; false leaves the parameter out entirely.
        if (isPush){
            url.append("&push=1");
        }
        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.ENTER_LESSON, false));

        addRequestQueue(request, TAG);
    }


}
