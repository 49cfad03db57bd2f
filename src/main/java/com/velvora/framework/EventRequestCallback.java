/*
 * Handles a lesson-schedule response. It parses the response as PptResponse and replaces
 * activity.eventList with the music-filtered event list. When that list is non-empty, it moves
 * pptIndex to the first event's page, takes elapsedSeconds from a numeric now_time, posts handler
 * message 118 at once and posts 119 one second later. An empty list, a non-200 status or null data
 * posts nothing, and a parse exception is only logged.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.StringUtils;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.PptData;
import com.velvora.framework.model.PptResponse;
import com.velvora.framework.util.ListUtils;

class EventRequestCallback extends DefaultRequestListener {
	final PlayCourseActivity activity;
	EventRequestCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			PptResponse mResult = JSON.parseObject(response,
					PptResponse.class);
			if (mResult != null && "200".equals("" + mResult.getStatus_code())) {
				PptData pptData = mResult.data;
				if (pptData != null) {
					activity.eventList = pptData.event;
					
					activity.eventList = EventBean.filterMusicEvent(activity.eventList);
					if (!ListUtils.isEmpty(activity.eventList)) {
						activity.isReady = false;
						activity.pptIndex = EventBean.getCurrentPage(activity.eventList.get(0));
						if (!TextUtils.isEmpty(pptData.now_time) && StringUtils.isNumeric(pptData.now_time)) {
							activity.elapsedSeconds = Integer.parseInt(pptData.now_time);
							activity.eventsNowTime = activity.elapsedSeconds;
						}
						activity.handler.sendEmptyMessage(118);
						activity.handler.sendEmptyMessageDelayed(119,1000);
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}

	}

	

}
