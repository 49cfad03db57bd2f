/*
 * Updates the praise counter. The first nonzero total is shown directly. A later increase is shown
 * as the new total minus up to 20, with that many MSG_ADD_RED_STAR messages queued 200 ms apart.
 * An equal or lower total changes nothing.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.ZanData;
import com.velvora.framework.model.ZanResponse;

class ZanRequestCallback extends DefaultRequestListener {
	final PlayCourseActivity activity;
	ZanRequestCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			ZanResponse mResult = JSON.parseObject(response,
					ZanResponse.class);
			if (mResult != null && "200".equals("" + mResult.getStatus_code())) {
				ZanData zanData = mResult.data;
				if (zanData != null) {
					int zanTotalCount = zanData.praise;
					activity.courseNumText.setText(zanData.outnumber );
					// While redStarCount is 0 every total takes this path, so a total of 0 keeps
					// it there.
					if (activity.redStarCount == 0) {
						activity.redStarNumText.setText(zanTotalCount+"");
						activity.redStarCount = zanTotalCount;
					}else{
						final int MAX = 20;
						if (zanTotalCount > activity.redStarCount) {
							// Stored 10 and total 50 give temp 40, counter 20, text "30" and
							// messages at 0 to 3800 ms; total 15 gives counter 5 and text "10".
							final int temp = zanTotalCount - activity.redStarCount;
							// animate at most MAX new praises, one every 200 ms
							int counter = temp > MAX ? MAX : temp;
							final int zcount = zanTotalCount - counter;
							activity.redStarNumText.setText(zcount + "");
							for (int i = 0; i < counter; i++) {
								activity.handler.sendEmptyMessageDelayed(PlayCourseActivity.MSG_ADD_RED_STAR, i*200);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}
}
