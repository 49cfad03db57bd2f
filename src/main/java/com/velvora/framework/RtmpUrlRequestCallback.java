/*
 * Receives the live stream address. On status 200 with data, it stores steam_resource in liveUrl
 * before calling initLivePlayer, so the player starts with that value. A non-200 status, null data
 * or a parse exception leaves the player unstarted. A request error only shows a toast, and,
 * unlike the slide and login callbacks, it never touches loadProgress.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.model.RtmpUrlData;
import com.velvora.framework.model.RtmpUrlResponse;

class RtmpUrlRequestCallback extends DefaultRequestListener {
	final PlayCourseActivity activity;
	RtmpUrlRequestCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRequestSuccess(String response) {
		try {
			RtmpUrlResponse mResult = JSON.parseObject(response,
					RtmpUrlResponse.class);
			if (mResult != null && "200".equals("" + mResult.getStatus_code())) {
				RtmpUrlData rtmpUrlData = mResult.data;
				if (rtmpUrlData != null) {
					activity.liveUrl = rtmpUrlData.steam_resource;
					activity.initLivePlayer();
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}
	@Override
	public void onRequestError(ResultHolder holder) {
		ToastUtils.showError(activity, holder);
	}
}
