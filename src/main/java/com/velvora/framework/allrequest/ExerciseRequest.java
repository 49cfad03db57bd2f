/*
 * Requests a lesson's exercises by appending lesson_id and a fixed type to AUTH_QUESTION on the
 * course base. The request is queued through BaseRequest with this class's tag.
 */
package com.velvora.framework.allrequest;

import android.content.Context;

import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.api.StringApiManagerListener;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;

public class ExerciseRequest extends BaseRequest {
    private static final String TAG = "ExerciseRequest";
    /**
     * 获取练习
     *
     * @param context
     * @param lesson_id
     * @param mInfoListener
     */
    public static void getCourseExercise(Context context, String lesson_id,
                                         final StringApiBizListener mInfoListener) {
        // The type is always 2 here, e.g. "...?lesson_id=7&type=2"; submitAnswer in CourseRequest
        // takes its type from the caller instead.
        StringBuilder url = new StringBuilder(
                ServerInterfaceDefinition.API_COURSE_BASE).append(
                ServerInterfaceDefinition.AUTH_QUESTION).append(
                "?lesson_id=").append(lesson_id).append("&type=2");

        EasyStringRequest request = new EasyStringRequest(context,
                0, url.toString(),
                null, new StringApiManagerListener(
                mInfoListener, context, ServerInterfaceDefinition.AUTH_QUESTION, false));
        addRequestQueue(request, TAG);
    }
}
