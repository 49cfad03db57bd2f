/*
 * Requests the exercises for one lesson through the shared sendRequest flow, under its own
 * ExerciseRequest tag.
 */
package com.velvora.framework.helper;

import android.content.Context;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.framework.config.ApiConfig;

public class ExerciseRequest extends BaseRequest {

	/**
	 * 获取课程练习
	 * @param context
	 * @param lessonId
	 * @param listener
	 */
	public static void fetchExercise(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.exercisePath);
		// The type is fixed at 2 for every call, so only lesson_id varies. Id "7" gives
		// ?lesson_id=7&type=2.
		sb.append("?lesson_id=").append(lessonId).append("&type=2");
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener, context, ApiConfig.exercisePath, false));
		sendRequest(fsReq,"ExerciseRequest");
	}
}
