/*
 * Builds the two lesson purchase URLs and hands each to the inherited sendRequest, which tags the
 * request, forces a fresh fetch and queues it. The two methods differ only in their path and an
 * optional push flag.
 */
package com.velvora.framework.helper;

import android.content.Context;

import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.framework.config.ApiConfig;

public class BuyRequest extends BaseRequest {

	/**
	 * 购买课程
	 * @param lessonId
	 * @param listener
	 */
	public static void requestBuy(Context context, final String lessonId, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.buyPath);
		sb.append("?lesson_id=").append(lessonId);
		// The ResponseListener is given the same ApiConfig path that the URL uses.
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.buyPath,false));
		sendRequest(fsReq,"BuyRequest");
	}

	/**
	 * 购买课程
	 * @param lessonId
	 * @param listener
     */
	public static void requestBuyWithPush(Context context, final String lessonId,
										  final boolean isPush, RequestListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConfig.baseUrl).append(ApiConfig.buyWithPushPath);
		sb.append("?lesson_id=").append(lessonId);
		// With isPush false the query holds lesson_id alone. With true, lesson id "12" gives
		// ?lesson_id=12&push=1.
		if(isPush){
			sb.append("&push=1");
		}
		FormStringRequest fsReq = new FormStringRequest(context, 0, sb.toString(), null, new ResponseListener(listener,context,ApiConfig.buyWithPushPath,false));
		sendRequest(fsReq,"BuyRequest");
	}
}
